/*
 * Wraps each public method other than the session-bean lifecycle callbacks in one envelope around
 * the inherited method of the same name. When InputPreprocessor's static validateInput flag is
 * set, the string, string-array, date, map and mapping-array arguments are validated; when
 * validateEncode is set, each is replaced by its encoded form. Then an audit transaction named
 * after the method is opened against getDataBase(), the inherited method is called and timed in
 * milliseconds, and the transaction is finished with a flag that is true only when both the call
 * and its log step completed. A failure to open the audit transaction is printed and does not stop
 * the call, and finishTransaction is still reached afterwards. The static logger is the only state
 * kept by this class; the start and finish steps each obtain the audit engine separately through
 * AuditEngine.getAuditEngine(getDataBase()).
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcAdministratorAlreadyAssignedException;
import Thor.API.Exceptions.tcAttributeMissingException;
import Thor.API.Exceptions.tcAttributeNotFoundException;
import Thor.API.Exceptions.tcAwaitingApprovalDataCompletionException;
import Thor.API.Exceptions.tcAwaitingObjectDataCompletionException;
import Thor.API.Exceptions.tcDuplicateUserException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidManagerException;
import Thor.API.Exceptions.tcInvalidResponseException;
import Thor.API.Exceptions.tcInvalidUpdateException;
import Thor.API.Exceptions.tcInvalidUserException;
import Thor.API.Exceptions.tcObjectNotApprovedException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcQueueNotFoundException;
import Thor.API.Exceptions.tcRequestApprovedException;
import Thor.API.Exceptions.tcRequestCommentInvalidException;
import Thor.API.Exceptions.tcRequestGroupInvalidException;
import Thor.API.Exceptions.tcRequestInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestObjectInvalidException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Exceptions.tcRequestUserInvalidException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcWrongRequestActionException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.RequestDetail;

import java.util.Date;
import java.util.Map;

import javax.ejb.SessionBean;

// Session-bean layer over tcRequestOperationsBean. Each API call validates and encodes its
// inputs, runs inside an audit transaction and logs its timing.
public class tcRequestOperationsSession extends tcRequestOperationsBean implements javax.ejb.SessionBean
{
/**
 * Static, so every instance of this bean writes to one shared performance logger. Each method adds
 * at most one info line per call: the delegate's class and method name, a space, then the elapsed
 * milliseconds.
 */
private static Logger logger = Logger.getLogger("Xellerate.Performance");

/**
 * Container activation callback; it does no work of its own and forwards straight to the inherited
 * ejbActivate.
 */
public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbActivate();
}

/**
 * Passivation callback; it forwards to the inherited ejbPassivate without adding anything.
 */
public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbPassivate();
}

/**
 * The container's context is handed to the inherited bean; this class keeps no field of its own
 * for it.
 */
public void setSessionContext(javax.ejb.SessionContext ctx) throws javax.ejb.EJBException {
	super.setSessionContext(ctx);
}

/**
 * The body is empty, so unlike the other lifecycle callbacks this one does not forward to the
 * superclass.
 */
public void unsetSessionContext() {
}

/**
 * Removal callback; it forwards to the inherited ejbRemove unchanged.
 */
public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbRemove();
}

/**
 * Paged, ordered variant. Only the attribute map and the order array are preprocessed; piOffset,
 * piCount and pbAsc are primitives and reach the delegate exactly as received.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, int piOffset, int piCount, java.lang.String[] pasOrderBy, boolean pbAsc) throws Thor.API.Exceptions.tcAPIException
{
	
	// validateInput and validateEncode are static flags on InputPreprocessor and are read afresh
	// on each call. Both blocks run before the try, so an exception from validate or encode leaves
	// the method before any audit transaction is started or finished.
	if(InputPreprocessor.validateInput)
	{
		// The first argument is the name given to InputPreprocessor for the value and the second
		// is the declared type as a string; every validate and encode call in this class passes
		// null for the last two arguments.
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		// The ordering array is registered under the name "order" rather than its parameter name.
		// The encode call below uses the same name, so renaming it means changing both calls.
		InputPreprocessor.validate("order", "java.lang.String[]", pasOrderBy, null, null);
		
	}
	if(InputPreprocessor.validateEncode)
	{
		// encode returns an Object that is cast back and reassigned, so the delegate receives
		// whatever encode produced. A value of another type would fail here with a
		// ClassCastException.
		phAttributeList = (java.util.Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		pasOrderBy = (java.lang.String[])InputPreprocessor.encode("order", "java.lang.String[]", pasOrderBy, null, null);
		
	}
	// status starts false and becomes true only after the delegate has returned and its timing has
	// been logged. The finally block passes it to finishTransaction, so an exception anywhere in
	// the try ends the transaction as failed.
	boolean status = false;
	// Declared without values; both are assigned inside the try before they are read, which
	// satisfies Java's definite-assignment check.
	long startDate, finishDate;
	try
	{
		try
		{
		// The transaction is identified by the method name and the delegate's class name and is
		// opened against getDataBase(). If this throws, the exception is only printed and the
		// search still runs.
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			// printStackTrace writes to standard error, not to logger, so a failed start leaves no
			// line in the performance log.
			ex.printStackTrace();
		}
		// The clock is read after the audit transaction has been opened, so the logged figure
		// covers only the delegate call and not the audit start.
		startDate = System.currentTimeMillis();
		// The delegate receives the map and order array, encoded if that flag is on, together with
		// the untouched paging arguments, in its own parameter order.
		tcResultSet ret = super.findRequests(phAttributeList, piOffset, piCount, pasOrderBy, pbAsc);
		finishDate = System.currentTimeMillis();
		// The check skips building the message when info logging is off. With startDate 5000 and
		// finishDate 5125, the message ends in "findRequests 125".
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		// This comes after the logging, so an exception from logger.info would also finish the
		// transaction as failed even though the search itself returned.
		status = true;
		
		return ret;
	}
	finally
	{
			// Runs on return and on exception alike. The audit engine is looked up again from
			// getDataBase() rather than reused from the start call.
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * The paged search with a date range appended. All five findRequests overloads open their
 * transaction and write their log line under the single name findRequests, so neither the audit
 * records nor the log show which overload ran.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, int piOffset, int piCount, java.lang.String[] pasOrderBy, boolean pbAsc, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		InputPreprocessor.validate("order", "java.lang.String[]", pasOrderBy, null, null);
		// Here the dates are registered as "startDate" and "endDate", while findRequestsByDate
		// registers the same kind of value as "pdStartDate" and "pdEndDate".
		InputPreprocessor.validate("startDate", "java.util.Date", pdStartDate, null, null);
		InputPreprocessor.validate("endDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		// The four values are encoded in the order they were validated. Each cast must match the
		// type string passed with it, or the assignment throws ClassCastException.
		phAttributeList = (java.util.Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		pasOrderBy = (java.lang.String[])InputPreprocessor.encode("order", "java.lang.String[]", pasOrderBy, null, null);
		pdStartDate = (java.util.Date)InputPreprocessor.encode("startDate", "java.util.Date", pdStartDate, null, null);
		pdEndDate = (java.util.Date)InputPreprocessor.encode("endDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// Both dates are appended after the ordering arguments, matching the delegate's
		// seven-argument form.
		tcResultSet ret = super.findRequests(phAttributeList, piOffset, piCount, pasOrderBy, pbAsc, pdStartDate, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		// Set after logging, as in the paged overload; the only way to leave the try without
		// reaching this line is by throwing.
		status = true;
		
		return ret;
	}
	finally
	{
			// Closes the audit transaction with false if super.findRequests or the logging threw,
			// and with true otherwise.
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Unpaged, unordered search on the attribute map alone.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
	}
	// Only one value is preprocessed. With both flags off, the caller's map reaches the delegate
	// exactly as it was passed.
	if(InputPreprocessor.validateEncode)
	{
		phAttributeList = (java.util.Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// The result set is returned as the delegate built it; this layer neither inspects nor
		// filters it.
		tcResultSet ret = super.findRequests(phAttributeList);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Attribute search limited by a date range, with no paging or ordering arguments.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		// The same "startDate" and "endDate" names as the seven-argument overload are used here
		// for validation.
		InputPreprocessor.validate("startDate", "java.util.Date", pdStartDate, null, null);
		InputPreprocessor.validate("endDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		phAttributeList = (java.util.Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		pdStartDate = (java.util.Date)InputPreprocessor.encode("startDate", "java.util.Date", pdStartDate, null, null);
		pdEndDate = (java.util.Date)InputPreprocessor.encode("endDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// The map and both dates are forwarded in declaration order to the delegate's
		// three-argument form.
		tcResultSet ret = super.findRequests(phAttributeList, pdStartDate, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Lookup by an array of keys. Both flag blocks below are empty, so plKeys reaches the delegate
 * exactly as passed, including a null or empty array.
 */
public Thor.API.tcResultSet findRequests(long[] plKeys)throws Thor.API.Exceptions.tcAPIException
{
	
	// Empty: no InputPreprocessor call is made for the long array, whichever flags are set.
	if(InputPreprocessor.validateInput)
	{
		
	}
	if(InputPreprocessor.validateEncode)
	{
		
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// The array object itself is passed on, not copied, so the caller and the delegate share
		// the same array.
		tcResultSet ret = super.findRequests(plKeys);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Date-range search. Unlike the findRequests overloads, it audits and logs under its own name,
 * findRequestsByDate.
 */
public Thor.API.tcResultSet findRequestsByDate(java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		// The parameter names are used as they stand for validation here: "pdStartDate" and
		// "pdEndDate".
		InputPreprocessor.validate("pdStartDate", "java.util.Date", pdStartDate, null, null);
		InputPreprocessor.validate("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pdStartDate = (java.util.Date)InputPreprocessor.encode("pdStartDate", "java.util.Date", pdStartDate, null, null);
		pdEndDate = (java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsByDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// Both bounds are forwarded as given; this layer makes no check on their order.
		tcResultSet ret = super.findRequestsByDate(pdStartDate, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            // Appending the long writes it in decimal, so an elapsed time of 7 ms logs as
            // "findRequestsByDate 7".
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsByDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Open-ended search from a start date onward; pdStartDate is the only value preprocessed.
 */
public Thor.API.tcResultSet findRequestsAfterDate(java.util.Date pdStartDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("pdStartDate", "java.util.Date", pdStartDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pdStartDate = (java.util.Date)InputPreprocessor.encode("pdStartDate", "java.util.Date", pdStartDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsAfterDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// The single date is forwarded, encoded if that flag is on. Its audit name and log label
		// are both findRequestsAfterDate.
		tcResultSet ret = super.findRequestsAfterDate(pdStartDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsAfterDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Open-ended search up to an end date; pdEndDate is the only value preprocessed.
 */
public Thor.API.tcResultSet findRequestsBeforeDate(java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pdEndDate = (java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsBeforeDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// Forwards the end date; timing and auditing follow the same steps as the after-date
		// variant.
		tcResultSet ret = super.findRequestsBeforeDate(pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsBeforeDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Search by status and date range. The status array is validated and encoded before the two dates,
 * following the parameter order.
 */
public Thor.API.tcResultSet findRequestsByStatusDate(java.lang.String[] pasStatus, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		// pasStatus is registered under its own parameter name here, unlike the eight-argument
		// getRequestsAssignedForApproval, which uses "status".
		InputPreprocessor.validate("pasStatus", "java.lang.String[]", pasStatus, null, null);
		InputPreprocessor.validate("pdStartDate", "java.util.Date", pdStartDate, null, null);
		InputPreprocessor.validate("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pasStatus = (java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]", pasStatus, null, null);
		pdStartDate = (java.util.Date)InputPreprocessor.encode("pdStartDate", "java.util.Date", pdStartDate, null, null);
		pdEndDate = (java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsByStatusDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// The delegate receives the status array and the two dates in declaration order, each
		// encoded if that flag is on.
		tcResultSet ret = super.findRequestsByStatusDate(pasStatus, pdStartDate, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsByStatusDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Status search from a start date onward; both the status array and the date are preprocessed.
 */
public Thor.API.tcResultSet findRequestsByStatusAfterDate(java.lang.String[] pasStatus, java.util.Date pdStartDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("pasStatus", "java.lang.String[]", pasStatus, null, null);
		InputPreprocessor.validate("pdStartDate", "java.util.Date", pdStartDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pasStatus = (java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]", pasStatus, null, null);
		pdStartDate = (java.util.Date)InputPreprocessor.encode("pdStartDate", "java.util.Date", pdStartDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsByStatusAfterDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// Forwards both values. The audit name findRequestsByStatusAfterDate keeps this call apart
		// from the ranged form.
		tcResultSet ret = super.findRequestsByStatusAfterDate(pasStatus, pdStartDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsByStatusAfterDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Status search up to an end date; the status array and the end date are preprocessed.
 */
public Thor.API.tcResultSet findRequestsByStatusBeforeDate(java.lang.String[] pasStatus, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("pasStatus", "java.lang.String[]", pasStatus, null, null);
		InputPreprocessor.validate("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
		pasStatus = (java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]", pasStatus, null, null);
		pdEndDate = (java.util.Date)InputPreprocessor.encode("pdEndDate", "java.util.Date", pdEndDate, null, null);
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequestsByStatusBeforeDate",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		startDate = System.currentTimeMillis();
		// Forwards the status array and end date; the result set is returned unchanged.
		tcResultSet ret = super.findRequestsByStatusBeforeDate(pasStatus, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequestsByStatusBeforeDate ")
                    .append(finishDate - startDate).toString());
        }
		status = true;
		
		return ret;
	}
	finally
	{
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}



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
        // Both the object name and the status array are preprocessed, and the validate and encode
        // calls register each under its parameter name.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psObjectName", "java.lang.String",psObjectName,null,null);
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            psObjectName=(java.lang.String)InputPreprocessor.encode("psObjectName", "java.lang.String",psObjectName,null,null);
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
        }
        // Same role as status in the methods above. It is true only when the delegate and the log
        // step both completed, and the finally block hands it to finishTransaction.
        boolean statusetFlag = false;
        try {
            //Start audit transaction
            try {
                // The engine is held in a local only for the start call; the finally block obtains
                // it again from getDataBase().
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.startTransaction("getRequestsForObject", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // The object name and status array, encoded if that flag is on, are forwarded; the
            // result set is returned unchanged.
            tcResultSet Result = super.getRequestsForObject( psObjectName, pasStatus);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                // The guard skips building the message when info logging is off. For example, a
                // start of 1000 ms and an end of 1042 ms logs "API Call:
                // com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForObject 42".
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForObject" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            return Result;
        }
        catch (Throwable T) {
            // Rethrows the same throwable. Java's precise rethrow accepts this because the try
            // body can throw only the declared checked exceptions and unchecked ones. The finally
            // block still runs before the exception leaves.
            throw T;
        }
        finally
        {
            // Reached on every exit from the outer try; statusetFlag is false here whenever the
            // delegate or the logging threw.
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
        // plTargetKey is a primitive and skips preprocessing; only the status array and the end
        // date go through InputPreprocessor.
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
                auditEngine.startTransaction("getRequestsForUserTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // All three getRequestsForUserTarget overloads use the same audit name and log label,
            // so their records cannot be told apart by name.
            tcResultSet Result = super.getRequestsForUserTarget( plTargetKey, pasStatus, pdEndDate);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    // The message is built by string concatenation, and the guard keeps that cost
                    // away when info logging is off.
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
        // The map and the dates are registered as "attributeList", "startDate" and "endDate", not
        // by their parameter names; the encode calls below use the same names.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("pasStatus", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("attributeList", "java.util.Map",phAttributeMap,null,null);
            InputPreprocessor.validate("startDate", "java.util.Date",pdStartDate,null,null);
            InputPreprocessor.validate("endDate", "java.util.Date",pdEndDate,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",pasStatus,null,null);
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
            // The five arguments go to the delegate in declaration order, with the target key
            // untouched.
            tcResultSet Result = super.getRequestsForUserTarget( plTargetKey, pasStatus, phAttributeMap, pdStartDate, pdEndDate);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getRequestsForUserTarget" + " " + (logEndTime - logStartTime));
                }
            }
            // Set after the log line, so a logging exception reports the call as failed.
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
        // Three-argument form without dates; the map is again registered as "attributeList".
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
            // Forwards the key, statuses and map. The audit name is shared with the other two
            // overloads.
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
        // Counts requests by attribute map, which is registered here as "phAttributeMap". The
        // overload near the end of the class that takes a requester key audits and logs under the
        // same name.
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
            // The int is kept in a local so that the flag can be set between the call and the
            // return.
            int Result = super.getNumberOfRequestsCreatedByUser( phAttributeMap);
        //Log call duration
            {
                long logEndTime = System.currentTimeMillis();
                if(logger.isInfoEnabled()) {
                    logger.info("API Call: " + "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean" + "/" + "getNumberOfRequestsCreatedByUser" + " " + (logEndTime - logStartTime));
                }
            }
            statusetFlag = true;
            // The return value is captured before the finally block runs, so finishing the audit
            // transaction cannot change the count returned.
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
        // Both flag blocks are empty because the only parameter is a long.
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
            // The count comes straight from the delegate.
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
        // Only the status array is preprocessed; the organization key is a primitive.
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
                auditEngine.startTransaction("getRequestsForOrganizationTarget", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // Forwards the key and statuses; the result set is returned unchanged.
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
        // The status, end-date and sort-field arrays are registered as "status", "endDate" and
        // "order". plFlag, plFlag1, pbIncludeAssignedToAdmins and plFlag2 are primitives and skip
        // preprocessing.
        if(InputPreprocessor.validateInput) {
            InputPreprocessor.validate("status", "java.lang.String[]",pasStatus,null,null);
            InputPreprocessor.validate("endDate", "java.util.Date",pdEndDate,null,null);
            InputPreprocessor.validate("order", "java.lang.String[]",pasFlag,null,null);
        }
        if(InputPreprocessor.validateEncode) {
            pasStatus=(java.lang.String[])InputPreprocessor.encode("status", "java.lang.String[]",pasStatus,null,null);
            pdEndDate=(java.util.Date)InputPreprocessor.encode("endDate", "java.util.Date",pdEndDate,null,null);
            // pasFlag is encoded under "order", the same name the paged findRequests uses for its
            // ordering array.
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
            // All eight arguments reach the delegate in declaration order. This overload shares
            // its audit name and log label with the four- and three-argument forms.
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
        // The four-argument form registers its values as "pasStatus" and "pdEndDate", unlike the
        // "status" and "endDate" of the eight-argument form.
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
                auditEngine.startTransaction("getRequestsAssignedForApproval", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception e){
                e.printStackTrace();
            }
            //call business logic
            long logStartTime = System.currentTimeMillis();
            // Forwards the approver key, the statuses, the admin flag and the end date.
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
        // Three-argument form; only the status array is preprocessed.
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
            // Forwards without a date. The audit name is shared with the other two overloads.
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
        // Both blocks are empty because the only parameter is a long.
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
            // The targets come straight from the delegate.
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

    /**
     * Plain try/finally shape with no catch-and-rethrow. before and after start at 0, but each is
     * read only after it has been set.
     */
    public tcResultSet getRequestObjects(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                // This form passes this.getDataBase() as the last argument, which is the same call
                // as getDataBase().
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjects", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            } catch(Exception e) {
                e.printStackTrace();
            }

            // The timing brackets only the delegate call.
            before = System.currentTimeMillis();
            tcResultSet retVal = super.getRequestObjects(lRequestKey);
            after = System.currentTimeMillis();
            if(logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjects " + (after - before));
            }

            // Set after the log line, so a logging failure also reports the transaction as failed.
            success = true;
            return retVal;
        } finally {
            // success is false on any exception, including the declared
            // tcRequestNotFoundException, which then passes through unchanged.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Neither key is preprocessed. A false answer still finishes the transaction as successful,
     * because success records that the call completed, not the value it returned.
     */
    public boolean isResourceApprovable(long lRequestKey, long lResourceKey) throws tcAPIException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("isResourceApprovable", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // The boolean is returned as the delegate gave it.
            boolean retVal = super.isResourceApprovable(lRequestKey, lResourceKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isResourceApprovable " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Only the comment type string is preprocessed; the request key is a primitive.
     */
    public tcResultSet getRequestComments(long lRequestKey, String psCommentType) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            // Registered as "psCommentType", the same name addRequestComment uses for its type
            // string.
            InputPreprocessor.validate("psCommentType", "java.lang.String", psCommentType, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psCommentType = (String)InputPreprocessor.encode("psCommentType", "java.lang.String", psCommentType, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestComments", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards the key and the type, encoded if that flag is on.
            tcResultSet retVal = super.getRequestComments(lRequestKey, psCommentType);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestComments " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * There is no InputPreprocessor step, because the only parameter is a long.
     */
    public tcResultSet getRequestAdministrativeGroups(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        // variables used for performance measurement
        boolean success = false;
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestAdministrativeGroups", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // The group rows come straight from the delegate.
            tcResultSet retVal = super.getRequestAdministrativeGroups(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestAdministrativeGroups " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Status-history lookup by request key, with no preprocessing step.
     */
    public tcResultSet getRequestStatusHistory(long lRequestKey) throws tcAPIException, tcRequestNotFoundException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestStatusHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Returned unchanged; success is set only after logging.
            tcResultSet retVal = super.getRequestStatusHistory(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestStatusHistory " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Two primitive keys, so nothing is preprocessed. The declared tcRequestObjectInvalidException
     * passes through the finally block unchanged.
     */
    public tcResultSet getRequestObjectStatusHistory(long lRequestKey, long lRequestObjectKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjectStatusHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards both keys in declaration order.
            tcResultSet retVal = super.getRequestObjectStatusHistory(lRequestKey, lRequestObjectKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjectStatusHistory " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Same shape as getRequestObjectStatusHistory, with an object-details key as the second
     * argument.
     */
    public tcResultSet getRequestObjectTargetInstanceKeys(long lRequestKey, long lObjectDetailsKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestObjectTargetInstanceKeys", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards both keys; the result set is returned as built.
            tcResultSet retVal = super.getRequestObjectTargetInstanceKeys(lRequestKey, lObjectDetailsKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestObjectTargetInstanceKeys " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * The attribute map is preprocessed under "attrs", and the String result is returned as the
     * delegate built it. The declared tcDataAccessException passes through the finally block
     * untouched.
     */
    public String createProfileModifyRequest(Map attrs) throws tcRequiredDataMissingException, tcAPIException, tcOrganizationNotFoundException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attrs", "java.util.Map", attrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attrs = (Map)InputPreprocessor.encode("attrs", "java.util.Map", attrs, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("createProfileModifyRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Whenever validateEncode is set, the delegate receives the encoded map.
            String retVal = super.createProfileModifyRequest(attrs);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/createProfileModifyRequest " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * The map is registered as "phAttributeList", the name that updateRequest and the findRequests
     * overloads also use.
     */
    public long createRequest(Map attrs) throws tcAttributeMissingException, tcInvalidAttributeException, tcRequestInvalidException, tcAPIException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", attrs, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            attrs = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", attrs, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("createRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // The long returned by the delegate is passed back unchanged.
            long retVal = super.createRequest(attrs);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/createRequest " + (after - before));
            }

            success = true;
            return retVal;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * No preprocessing: the request key is a primitive and the method returns nothing.
     */
    public void completeRequestCreation(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("completeRequestCreation", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // After the void delegate call, only the log line remains before success is set.
            super.completeRequestCreation(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/completeRequestCreation " + (after - before));
            }

            // Without this line, finishTransaction would receive false even on success.
            success = true;
        } finally {
            // Reached on normal completion and on exception alike.
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * The map is preprocessed under "phAttributeList"; the key is a primitive.
     */
    public void updateRequest(long lRequestKey, Map phAttributeList) throws tcAPIException, tcRequestInvalidException, tcInvalidUpdateException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards the key and the map, encoded if that flag is on.
            super.updateRequest(lRequestKey, phAttributeList);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Cancels by numeric key. The String overload below shares its audit name and log label.
     */
    public void cancelRequest(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("cancelRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards the key; the method has no result to return.
            super.cancelRequest(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/cancelRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Cancels by a string identifier, which is validated and encoded under "plRequestId".
     */
    public void cancelRequest(String plRequestId) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("plRequestId", "java.lang.String", plRequestId, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            plRequestId = (String)InputPreprocessor.encode("plRequestId", "java.lang.String", plRequestId, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("cancelRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Whenever validateEncode is set, the delegate receives the encoded identifier.
            super.cancelRequest(plRequestId);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/cancelRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }

    /**
     * Closes by numeric key; no preprocessing step.
     */
    public void closeRequest(long lRequestKey) throws tcAPIException, tcRequestInvalidException {
        boolean success = false;
        // variables used for performance measurement
        long before = 0L;
        long after = 0L;

        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("closeRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", this.getDataBase());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            before = System.currentTimeMillis();
            // Forwards the key, then logs before success is set.
            super.closeRequest(lRequestKey);
            after = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/closeRequest " + (after - before));
            }

            success = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success, getDataBase());
        }
    }


	/**
	 * The key array is not preprocessed; both flag blocks below are empty.
	 */
	public long[] addRequestObjects(long requestKey, long[] objectKeys)
			throws tcAPIException, tcRequestNotFoundException,
			tcRequestObjectInvalidException {

		if (InputPreprocessor.validateInput) {
		}
		if (InputPreprocessor.validateEncode) {
		}

		// isSuccessful plays the same part as success and status elsewhere: finishTransaction
		// commits it.
		boolean isSuccessful = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction("addRequestObjects",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception ex) {
				ex.printStackTrace();
				// log error without throwing here
			}
			long start = System.currentTimeMillis();
			// objectKeys is passed on, not copied, and the returned array comes straight from the
			// delegate.
			long[] objectInstanceKeys = super.addRequestObjects(requestKey, objectKeys);
			long finish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				// The StringBuffer starts with the fixed prefix and the elapsed milliseconds are
				// appended, so 30 ms logs as "addRequestObjects 30".
				logger.info(
						new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObjects ")
								.append(finish - start).toString());
			}
			isSuccessful = true;
			return objectInstanceKeys;
		} finally {
			AuditEngine
					.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
		}
	}

	/**
	 * Single-object variant; both keys are primitives.
	 */
	public long addRequestObject(long requestKey, long objectKey)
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
	// The returned instance key is passed back unchanged.
	long objectInstanceKey = super.addRequestObject(requestKey, objectKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObject ").append(finish - start).toString());
	} 
	isSuccessful = true;
	return objectInstanceKey;
	}
	finally {
		// Finishes with false if the delegate or the logging threw.
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
    
}

/**
 * Same as the two-argument form, but passes whether the object is added as a service account. Both
 * overloads start the transaction under the same name "addRequestObject", so audit records do not
 * tell them apart.
 */
public long addRequestObject(long requestKey, long objectKey, boolean serviceAccount)
		throws tcAPIException, tcRequestNotFoundException,
		tcRequestObjectInvalidException {

	// Both blocks are empty; the keys and the boolean pass through as received.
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
		// serviceAccount is forwarded as the delegate's third argument.
		long objectInstanceKey = super.addRequestObject(requestKey, objectKey, serviceAccount);
		long finish = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
			logger.info(
					new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/addRequestObject ")
							.append(finish - start).toString());
		}
		isSuccessful = true;
		return objectInstanceKey;
	} finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
				isSuccessful, getDataBase());
	}
}

	/**
	 * Sets the flag through the delegate; nothing is returned.
	 */
	public void setRequestObjectAsServiceAccountFlag(long requestKey, long objectKey, boolean isServiceAccountRequest)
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
			// Forwards all three arguments in declaration order.
			super.setRequestObjectAsServiceAccountFlag(requestKey, objectKey, isServiceAccountRequest);
			long finish = System.currentTimeMillis();
			if (logger.isInfoEnabled()) {
				logger.info(
						new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setRequestObjectAsServiceAccountFlag ")
								.append(finish - start).toString());
			}
			isSuccessful = true;
			// The explicit return still runs the finally block, so the transaction is finished
			// before the method exits.
			return;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					isSuccessful, getDataBase());
		}
	}

    
/**
 * Removes by numeric keys. The String overload near the end of the class uses the same audit name
 * and log label.
 */
public void removeRequestObject(long requestKey, long objectKey)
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
	// Forwards both keys; the method has no result.
	super.removeRequestObject(requestKey, objectKey);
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
 * Audited, timed wrapper around the check of whether the calling user may trigger the request's
 * object instance. A false result is still a successful call and is committed as such.
 */
public boolean canTriggerObject(long requestKey, long objectKey)
	throws tcAPIException, tcUserNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException
{

	// Both flag blocks are empty.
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
	// Declared here and assigned in the inner try. Java accepts the later read because the catch
	// always throws.
	long userKey;
	try
	{
		// The string from getDataBase().getUser() is parsed as a decimal long: "1024" gives 1024L,
		// while null or non-numeric text throws NumberFormatException.
		userKey = Long.parseLong(getDataBase().getUser());
	}
	catch(Exception ex)
	{
		// Any exception from that lookup or parse is rethrown as tcAPIException carrying only its
		// message. Because this is inside the outer try, the finally block finishes the
		// transaction as failed.
		throw new tcAPIException(ex.getMessage());
	}
	// The delegate receives the parsed user key and objectKey. The parse falls inside the timed
	// span, so it counts toward the logged duration.
	boolean canTrigger = super.canTriggerObject(userKey, objectKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/canTriggerObject ").append(finish - start).toString());
	} 
	isSuccessful = true;
	// The boolean is returned after the flag has been set.
	return canTrigger;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Audited, timed wrapper around triggering the request's object instance; it declares
 * tcRequestNotFoundException where canTriggerObject declares tcUserNotFoundException.
 */
public void triggerRequestObject(long requestKey, long objectKey)
	throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcObjectNotApprovedException
{

	// Both blocks are empty because the keys are primitives.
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
	// Forwards both keys; the method has no result.
	super.triggerRequestObject(requestKey, objectKey);
	long finish = System.currentTimeMillis();
	if(logger.isInfoEnabled()) { 
		logger.info(new StringBuffer("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/triggerRequestObject ").append(finish - start).toString());
	}
	// Set after logging, so only a fully completed call is committed as successful.
	isSuccessful = true;
	}
	finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccessful, getDataBase());
	}
}

/**
 * Both keys are primitives, so there is no preprocessing.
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
	// Forwards the request and user keys.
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
 * Mirror of addRequestUser, with the same shape and exceptions.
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
	// Forwards the request and user keys.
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
 * Both keys are primitives; the flag blocks are empty.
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
	// Forwards the request and organization keys.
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
 * Mirror of addRequestOrganization.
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
	// Forwards both keys, then logs the duration.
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
 * Both strings are preprocessed, under "psComment" and "psCommentType" rather than their parameter
 * names.
 */
public void addRequestComment(long requestKey, String comment, String commentType)
	throws tcAPIException, tcRequestNotFoundException, tcRequestCommentInvalidException
{
	if (InputPreprocessor.validateInput)
	{
    	     InputPreprocessor.validate("psComment", "java.lang.String", comment, null, null);
    	     InputPreprocessor.validate("psCommentType", "java.lang.String", commentType, null, null);
	}
	if (InputPreprocessor.validateEncode)
	{
    	     // The encode names must match the validate names above for each value.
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
	// Forwards the key, comment and type in declaration order, encoded if that flag is on.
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
 * canView and canModify are primitives and are forwarded as given.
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
	// Forwards the four arguments in declaration order.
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
 * Same arguments as addAdministrativeGroup; this method also declares tcAdminNotFoundException.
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
		// Forwards all four arguments unchanged.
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
 * Removes by request and group keys; no preprocessing.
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
	// Forwards both keys.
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


	/**
	 * Catch-and-finish shape instead of finally: a failure finishes the transaction inside the
	 * catch and is rethrown, while success is finished after the try.
	 */
	public void assignRequestToUser(long requestKey, long userKey)
			throws tcAdministratorAlreadyAssignedException, tcAPIException,
			tcInvalidUserException, tcRequestNotFoundException,
			tcUserNotFoundException {
		// The if body is an empty statement, so the flag is read and nothing else happens.
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		// Still false when the catch block runs, so a failure finishes the transaction as
		// unsuccessful.
		boolean success = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"assignRequestToUser",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards both keys.
			super.assignRequestToUser(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			// This if has no braces; its single statement is the whole logger call that follows.
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestToUser ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			// Finishes with false, because success has not yet been set at this point.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			// Precise rethrow compiles because the try body can throw only the declared checked
			// exceptions. Adding a call that throws another checked exception would make it fail
			// to compile.
			throw throwable;
		}
		// Reached only when the try completed normally. The success-path finish runs outside any
		// try, so if it throws, no second finish is attempted.
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * Same catch-and-finish shape as assignRequestToUser; only tcAPIException is declared.
	 */
	public boolean isRequestCancellable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		// No initial value. The return below compiles because the catch always rethrows, so result
		// is assigned on every path that reaches it.
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestCancellable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The answer comes straight from the delegate.
			result = super.isRequestCancellable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestCancellable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			// Finishes as failed before the throwable leaves.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		// Returned after the transaction has been finished as successful.
		return result;
	}

	/**
	 * Same shape as isRequestCancellable, with its own audit name and log label.
	 */
	public boolean isRequestUpdatable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestUpdatable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards both keys.
			result = super.isRequestUpdatable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestUpdatable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	/**
	 * Same shape again, for the approvability check.
	 */
	public boolean isRequestApprovable(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		boolean result;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"isRequestApprovable",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The delegate's boolean is stored for return after the finish.
			result = super.isRequestApprovable(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isRequestApprovable ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	/**
	 * Returns the delegate's string array; neither key is preprocessed.
	 */
	public String[] getRequestRoles(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		// C-style array declaration, the same type as String[].
		String result[];
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestRoles",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The array is returned as the delegate gave it.
			result = super.getRequestRoles(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestRoles ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	/**
	 * Same shape as getRequestRoles, for responses.
	 */
	public String[] getRequestResponses(long requestKey, long userKey) throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		String result[];
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestResponses",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards both keys.
			result = super.getRequestResponses(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestResponses ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return result;
	}

	/**
	 * response is preprocessed under "psResponse". These if statements have single-statement
	 * bodies without braces.
	 */
	public void setRequestResponse(long requestKey, long userKey, String response)
			throws tcAPIException, tcInvalidResponseException,
			tcAwaitingObjectDataCompletionException,
			tcAwaitingApprovalDataCompletionException {
		// The brace-less if governs only the validate call on the next lines.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psResponse", "java.lang.String", response,
					null, null);
		if (InputPreprocessor.validateEncode)
			response = (String) InputPreprocessor.encode("psResponse",
					"java.lang.String", response, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"setRequestResponse",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the three arguments. The two awaiting-completion exceptions it declares
			// pass through the catch unchanged.
			super.setRequestResponse(requestKey, userKey, response);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setRequestResponse ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			// Rethrown after the transaction has been finished as failed.
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * No preprocessing; both keys are primitives.
	 */
	public void requestMoreInfoFromUser(long requestKey, long userKey) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the request and user keys.
			super.requestMoreInfoFromUser(requestKey, userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUser ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * comment is preprocessed under "psComment", the name addRequestComment also uses.
	 */
	public void requestMoreInfoFromUserWithComment(long requestKey, long userKey,
			String comment) throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserWithComment",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the keys and the comment, encoded if that flag is on.
			super.requestMoreInfoFromUserWithComment(requestKey, userKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserWithComment ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * Three primitive keys, so there is no preprocessing.
	 */
	public void requestMoreInfoFromUserForResource(long requestKey, long userKey,
			long objectKey) throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserForResource",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the request, user and object keys.
			super.requestMoreInfoFromUserForResource(requestKey, userKey, objectKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserForResource ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * The comment is preprocessed under "psComment"; the three keys pass through.
	 */
	public void requestMoreInfoFromUserWithCommentForResource(long requestKey,
			long userKey, long objectKey, String comment) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromUserWithCommentForResource",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards all four arguments in declaration order.
			super.requestMoreInfoFromUserWithCommentForResource(requestKey, userKey, objectKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromUserWithCommentForResource ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * Group-directed variant; no preprocessing.
	 */
	public void requestMoreInfoFromGroup(long requestKey, long groupKey) throws tcAPIException,
			tcInvalidResponseException, tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"requestMoreInfoFromGroup",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the request and group keys.
			super.requestMoreInfoFromGroup(requestKey, groupKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromGroup ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * The comment is preprocessed under "psComment".
	 */
	public void requestMoreInfoFromGroupWithComment(long requestKey, long groupKey, String comment)
			throws tcAPIException, tcInvalidResponseException,
			tcRequestApprovedException {
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate("psComment", "java.lang.String", comment, null,
					null);
		if (InputPreprocessor.validateEncode)
			comment = (String) InputPreprocessor.encode("psComment",
					"java.lang.String", comment, null, null);
		boolean success = false;
		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"requestMoreInfoFromGroupWithComment",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// Forwards the keys and the comment.
			super.requestMoreInfoFromGroupWithComment(requestKey, groupKey, comment);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requestMoreInfoFromGroupWithComment ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		return;
	}

	/**
	 * No parameters, so both flag checks have empty statements as their bodies.
	 */
	public String[] getRequestTypes() throws tcAPIException {
		if (InputPreprocessor.validateInput)
			;
		if (InputPreprocessor.validateEncode)
			;
		boolean success = false;
		String result[];
		try {
			try {
				AuditEngine.getAuditEngine(getDataBase()).startTransaction(
						"getRequestTypes",
						"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
						getDataBase());
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			long startTime = System.currentTimeMillis();
			// The array comes straight from the delegate.
			result = super.getRequestTypes();
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info((new StringBuffer())
								.append(
										"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestTypes ")
								.append((endTime - startTime)).toString());
		} catch (Throwable throwable) {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
					getDataBase());
			throw throwable;
		}
		success = true;
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(success,
				getDataBase());
		// Returned after a successful finish.
		return result;
	}

  
    /**
     * A further shape: the result is held in a variable initialised to null and returned after the
     * try/finally.
     */
    public String[][] getRequestStages( long targetId )
        throws tcAPIException{
        // Comparing with == true is the same test as reading the flag directly.
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        // null is returned only if the delegate itself returned null; if the delegate throws, the
        // method leaves before the return.
        String[][] result = null ; 
        // txnState is the success flag handed to finishTransaction.
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestStages", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the single id.
            result = super.getRequestStages(targetId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestStages ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        // Returned after the transaction has been finished.
        return result ; 
    }
    /**
     * Same shape, for a queue lookup by id.
     */
    public tcResultSet getRequestsForQueue( long queueId )
        throws tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The result set comes straight from the delegate.
            result = super.getRequestsForQueue(queueId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * The status array is preprocessed under "pasStatus"; the queue id is a primitive.
     */
    public tcResultSet getRequestsForQueueByStatus( long queueId, String pasStatus[] )
        throws tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
            InputPreprocessor.validate("pasStatus", "java.lang.String[]"  ,pasStatus,  null,  null) ; 
        }
        if (InputPreprocessor.validateEncode == true){
            pasStatus = (String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",  pasStatus,  null,  null) ; 
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForQueueByStatus", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the id and the status array, encoded if that flag is on.
            result = super.getRequestsForQueueByStatus(queueId, pasStatus);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForQueueByStatus ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Lookup in the other direction, from request id to queues.
     */
    public tcResultSet getQueuesForRequest( long reqId )
        throws tcRequestNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getQueuesForRequest", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // The result set is returned unchanged.
            result = super.getQueuesForRequest(reqId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getQueuesForRequest ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Void variant of the same shape; nothing is preprocessed.
     */
    public void assignQueue( long targetId, long assignedId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards both ids.
            super.assignQueue(targetId, assignedId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    /**
     * Mirror of assignQueue.
     */
    public void removeQueue( long reqId, long queueId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the request and queue ids.
            super.removeQueue(reqId, queueId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    /**
     * Three primitive ids, so there is no preprocessing.
     */
    public void assignRequestObjectToQueue( long reqId, long queueId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcQueueNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignRequestObjectToQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the ids in declaration order.
            super.assignRequestObjectToQueue(reqId, queueId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestObjectToQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    /**
     * Two primitive ids, so there is no preprocessing.
     */
    public void removeRequestObjectFromQueue( long reqId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("removeRequestObjectFromQueue", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards both ids.
            super.removeRequestObjectFromQueue(reqId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestObjectFromQueue ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    /**
     * Three primitive ids, so there is no preprocessing.
     */
    public void assignRequestObjectToQueueAdmin( long reqId, long queueId, long requestObjectId )
        throws tcRequestNotFoundException, 
        tcUserNotFoundException, 
        tcRequestObjectInvalidException, 
        tcAPIException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("assignRequestObjectToQueueAdmin", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the three ids in declaration order.
            super.assignRequestObjectToQueueAdmin(reqId, queueId, requestObjectId);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/assignRequestObjectToQueueAdmin ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
    }
    /**
     * The status array is preprocessed; userKey and ignoreCartRequests pass through unchanged.
     */
    public tcResultSet getRequestsForAuthorization( long userKey, String pasStatus[], boolean ignoreCartRequests )
        throws tcAPIException, 
        tcUserNotFoundException{
        if (InputPreprocessor.validateInput == true){
            InputPreprocessor.validate("pasStatus", "java.lang.String[]"  ,pasStatus,  null,  null) ; 
        }
        if (InputPreprocessor.validateEncode == true){
            pasStatus = (String[])InputPreprocessor.encode("pasStatus", "java.lang.String[]",  pasStatus,  null,  null) ; 
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestsForAuthorization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the three arguments; the result set is returned as built.
            result = super.getRequestsForAuthorization(userKey, pasStatus, ignoreCartRequests);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestsForAuthorization ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Same shape as getRequestStages, but with a boolean result.
     */
    public boolean requiresInstanceResolution( long rrKey )
        throws tcAPIException, 
        tcRequestNotFoundException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        // No initial value; the return after finally compiles because every path that skips the
        // assignment throws.
        boolean result ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("requiresInstanceResolution", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the single key.
            result = super.requiresInstanceResolution(rrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/requiresInstanceResolution ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Three primitive keys, so there is no preprocessing.
     */
    public tcResultSet getInstanceResolutionListForUser( long rrKey, long roKey, long usrKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestUserInvalidException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionListForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the keys in declaration order.
            result = super.getInstanceResolutionListForUser(rrKey, roKey, usrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionListForUser ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Organization counterpart of the user list method.
     */
    public tcResultSet getInstanceResolutionListForOrg( long rrKey, long roKey, long orgKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestOrganizationInvalidException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionListForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the three keys.
            result = super.getInstanceResolutionListForOrg(rrKey, roKey, orgKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionListForOrg ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }
    /**
     * Three primitive keys; it also declares tcWrongRequestActionException.
     */
    public tcResultSet getInstanceResolutionOptionsForUser( long rrKey, long roKey, long usrKey )
        throws tcAPIException, 
        tcRequestNotFoundException, 
        tcRequestObjectInvalidException, 
        tcRequestUserInvalidException, 
        tcWrongRequestActionException{
        if (InputPreprocessor.validateInput == true){
        }
        if (InputPreprocessor.validateEncode == true){
        } 
        tcResultSet result = null ; 
        boolean txnState = false ; 
        try { 
            try{
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionOptionsForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            }catch(Exception e){e.printStackTrace();}
            long start = System.currentTimeMillis();
            // Forwards the keys; the result set is returned unchanged.
            result = super.getInstanceResolutionOptionsForUser(rrKey, roKey, usrKey);
            long stop = System.currentTimeMillis();
           	if(logger.isInfoEnabled()){
				logger.info(new StringBuffer().append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionOptionsForUser ").append((stop - start)).toString());
			}
            txnState = true ; 
        } finally { 
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(txnState, getDataBase());
        }
        return result ; 
    }


	/**
	 * Another shape: an inner try with an empty finally inside an outer try/finally.
	 */
	public tcResultSet getInstanceResolutionOptionsForOrg(long reqKey, long objectKey, long orgKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		// The inner try's finally block is empty, so only the outer finally finishes the
		// transaction.
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getInstanceResolutionOptionsForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the three keys.
				tcResultSet pResult = super.getInstanceResolutionOptionsForOrg(reqKey, objectKey, orgKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getInstanceResolutionOptionsForOrg " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				// Returning from inside both trys runs the empty inner finally first, then the
				// outer one.
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Same nested shape, for a user's selected instances.
	 */
	public tcResultSet getSelectedInstancesForUser(long reqKey, long objKey, long userKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestUserInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getSelectedInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the three keys in declaration order.
				tcResultSet pResult = super.getSelectedInstancesForUser(reqKey, objKey, userKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Organization counterpart of getSelectedInstancesForUser.
	 */
	public tcResultSet getSelectedInstancesForOrg(long reqKey, long objKey, long orgKey) throws tcAPIException, tcRequestNotFoundException, tcRequestObjectInvalidException, tcRequestOrganizationInvalidException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getSelectedInstancesForOrg", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the keys; the result set is returned as built.
				tcResultSet pResult = super.getSelectedInstancesForOrg(reqKey, objKey, orgKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedInstancesForOrg " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * instKeys is a long array and is not preprocessed; both blocks are empty.
	 */
	public void selectInstancesForUser(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("selectInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// The array object is passed on, not copied.
				super.selectInstancesForUser(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/selectInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Organization counterpart of selectInstancesForUser.
	 */
	public void selectInstancesForOrganization(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("selectInstancesForOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the request key and the array.
				super.selectInstancesForOrganization(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/selectInstancesForOrganization " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Reverse of selectInstancesForUser, with the same shape.
	 */
	public void deselectInstancesForUser(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("deselectInstancesForUser", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the key and the array as received.
				super.deselectInstancesForUser(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/deselectInstancesForUser " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Reverse of selectInstancesForOrganization.
	 */
	public void deselectInstancesForOrganization(long reqKey, long[] instKeys) throws tcAPIException, tcRequestNotFoundException, tcWrongRequestActionException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("deselectInstancesForOrganization", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the key and the array.
				super.deselectInstancesForOrganization(reqKey, instKeys);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/deselectInstancesForOrganization " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * psResponse is preprocessed under its own parameter name; the two keys pass through.
	 */
	public void setResourceResponse(long reqKey, long resObjKey, String psResponse) throws tcAPIException, tcInvalidResponseException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psResponse", "java.lang.String", psResponse, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            psResponse = (String)InputPreprocessor.encode("psResponse", "java.lang.String", psResponse, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("setResourceResponse", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the keys and the response, encoded if that flag is on.
				super.setResourceResponse(reqKey, resObjKey, psResponse);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/setResourceResponse " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * The id string is preprocessed under "reqID", not its parameter name.
	 */
	public String[][] getRequestHistory(String pRequestId) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("reqID", "java.lang.String", pRequestId, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            pRequestId = (String)InputPreprocessor.encode("reqID", "java.lang.String", pRequestId, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRequestHistory", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// The two-dimensional array comes straight from the delegate.
				String[][] pResult = super.getRequestHistory(pRequestId);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestHistory " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Primitive key, so there is no preprocessing.
	 */
	public tcResultSet getRegistrationUserDetails(long requestKey) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("getRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// The result set is returned unchanged.
				tcResultSet pResult = super.getRegistrationUserDetails(requestKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Boolean check with a primitive key.
	 */
	public boolean isUserSelfRegistrationChallengeValuesProvided(long requestKey) throws tcRequestInvalidException, tcAPIException {
        if (InputPreprocessor.validateInput) {
        }
		if (InputPreprocessor.validateEncode) {
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("isUserSelfRegistrationChallengeValuesProvided", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// The boolean comes straight from the delegate.
				boolean pResult = super.isUserSelfRegistrationChallengeValuesProvided(requestKey);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/isUserSelfRegistrationChallengeValuesProvided " + (pEndTime - pStartTime));
                }
				isSuccess = true;
				return pResult;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Map overload; the map is preprocessed under "poAttributes".
	 */
	public void updateRegistrationUserDetails(long requestId, Map poAttributes) throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException {
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("poAttributes", "java.util.Map", poAttributes, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            poAttributes = (Map)InputPreprocessor.encode("poAttributes", "java.util.Map", poAttributes, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the id and the map, encoded if that flag is on.
				super.updateRegistrationUserDetails(requestId, poAttributes);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}

	/**
	 * Mapping-array overload. It audits and logs under the same name as the Map overload, and also
	 * declares tcDataAccessException.
	 */
	public void updateRegistrationUserDetails(long requestId, tcMapping[] moAttributes) throws tcRequestInvalidException, tcOrganizationNotFoundException, tcAPIException, tcInvalidManagerException, tcDuplicateUserException, tcDataAccessException {
        if (InputPreprocessor.validateInput) {
            // Uses the same name "poAttributes" as the Map overload, with its own type string.
            InputPreprocessor.validate("poAttributes", "com.selmedor.xl.orb.api.tcMapping[]", moAttributes, null, null);
        }
		if (InputPreprocessor.validateEncode) {
            moAttributes = (tcMapping[])InputPreprocessor.encode("poAttributes", "com.selmedor.xl.orb.api.tcMapping[]", moAttributes, null, null);
        }
       
        
        boolean isSuccess = false;
		try {
			try {
                try {
                    AuditEngine.getAuditEngine(getDataBase()).startTransaction("updateRegistrationUserDetails", "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long pStartTime = System.currentTimeMillis();
				// Forwards the id and the possibly encoded array.
				super.updateRegistrationUserDetails(requestId, moAttributes);
                long pEndTime = System.currentTimeMillis();
                if (logger.isInfoEnabled()) {
                    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/updateRegistrationUserDetails " + (pEndTime - pStartTime));
                }
				isSuccess = true;
			}
			finally {
			}
		}
		finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(isSuccess, getDataBase());
		}
	}



    /**
     * The statuses array is preprocessed; the user key passes through.
     */
    public int getNumberOfApprovalTasksAssignedToUser(long userKey, String requestStatus[])
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        // Starts at 0, but the only return follows the delegate call, so this initial value is
        // never what gets returned.
        int result = 0;

        if (InputPreprocessor.validateInput) {
            // Registered under "statuses", not its parameter name.
            InputPreprocessor.validate("statuses", "java.lang.String[]", requestStatus, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            requestStatus = (String[])InputPreprocessor.encode("statuses", "java.lang.String[]", requestStatus, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfApprovalTasksAssignedToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The count comes from the delegate.
            result = super.getNumberOfApprovalTasksAssignedToUser(userKey, requestStatus);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfApprovalTasksAssignedToUser " + (endTime - startTime));
            }
            processStatus = true;
            // Returned before the finally block runs, and the finally block cannot change it.
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Search by user key plus query map; the map is preprocessed under "attributeList".
     */
    public tcResultSet getApprovalTasksAssignedToUser(long userKey, Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        // The null initial value is overwritten before the only return.
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssignedToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the key and the map, encoded if that flag is on.
            result = super.getApprovalTasksAssignedToUser(userKey, approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Variant without a user key; only the query map is preprocessed.
     */
    public tcResultSet getApprovalTasksAssigned(Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssigned",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The result set is returned as built.
            result = super.getApprovalTasksAssigned(approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssigned " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Manager-keyed variant of the same search.
     */
    public tcResultSet getApprovalTasksAssignedToManagedUsers(long managerKey, Map approvalTaskQuery)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcAttributeNotFoundException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            approvalTaskQuery = (Map)InputPreprocessor.encode("attributeList", "java.util.Map", approvalTaskQuery, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getApprovalTasksAssignedToManagedUsers",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the manager key and the map.
            result = super.getApprovalTasksAssignedToManagedUsers(managerKey, approvalTaskQuery);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToManagedUsers " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Both flag blocks are empty for the long array and key. The task-not-found and bulk
     * exceptions are declared by fully qualified name.
     */
    public void reassignApprovalTasksToUser(long approvalTaskKeys[], long userKey)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("reassignApprovalTasksToUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The array object is passed on, not copied.
            super.reassignApprovalTasksToUser(approvalTaskKeys, userKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/reassignApprovalTasksToUser " + (endTime - startTime));
            }
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Group counterpart of reassignApprovalTasksToUser.
     */
    public void reassignApprovalTasksToGroup(long approvalTaskKeys[], long userGroupKey)
    throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcTaskNotFoundException, Thor.API.Exceptions.tcBulkException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("reassignApprovalTasksToGroup",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the array and the group key.
            super.reassignApprovalTasksToGroup(approvalTaskKeys, userGroupKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/reassignApprovalTasksToGroup " + (endTime - startTime));
            }
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Primitive arguments only, so the flag blocks are empty.
     */
    public int getNumberOfRequestsCreatedForUser(long attributeUserKey, boolean withAttributes)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        int result = 0;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfRequestsCreatedForUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The count is returned as the delegate gave it.
            result = super.getNumberOfRequestsCreatedForUser(attributeUserKey, withAttributes);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfRequestsCreatedForUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Shares its audit name and log label with the map-based getNumberOfRequestsCreatedByUser
     * above.
     */
    public int getNumberOfRequestsCreatedByUser(long requesterKey, boolean includeRequester)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        int result = 0;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfRequestsCreatedByUser",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the key and the boolean.
            result = super.getNumberOfRequestsCreatedByUser(requesterKey, includeRequester);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfRequestsCreatedByUser " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Returns a long count; the parameter is a primitive.
     */
    public long getNumberOfPendingRequests(long beneficiaryUserKey)
    throws Thor.API.Exceptions.tcUserNotFoundException, Thor.API.Exceptions.tcAPIException {
        long result = 0L;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getNumberOfPendingRequests",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The count comes from the delegate.
            result = super.getNumberOfPendingRequests(beneficiaryUserKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingRequests " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Void call that declares tcInvalidStatusException by fully qualified name.
     */
    public void initiateRequestApproval(long requestKey)
    throws Thor.API.Exceptions.tcInvalidStatusException, Thor.API.Exceptions.tcAPIException {

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("initiateRequestApproval",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the request key.
            super.initiateRequestApproval(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/initiateRequestApproval " + (endTime - startTime));
            }
            processStatus = true;
        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * The single primitive key skips preprocessing.
     */
    public tcResultSet getProvisioningDetail(long requestKey)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getProvisioningDetail",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The result set is returned unchanged.
            result = super.getProvisioningDetail(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getProvisioningDetail " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * Same shape as getProvisioningDetail.
     */
    public tcResultSet getPendingApprovals(long requestKey)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {}
        if (InputPreprocessor.validateEncode) {}

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("getPendingApprovals",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // The result set comes straight from the delegate.
            result = super.getPendingApprovals(requestKey);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovals " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }

    /**
     * All six reference arguments are preprocessed in declaration order.
     */
    public tcResultSet findObjects(String action, String objects[], String objectType, String objectStatus[], String targetStatus[], Map searchCriteria)
    throws Thor.API.Exceptions.tcAPIException {
        tcResultSet result = null;

        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("actionType", "java.lang.String", action, null, null);
            InputPreprocessor.validate("targetKeys", "java.lang.String[]", objects, null, null);
            InputPreprocessor.validate("type", "java.lang.String", objectType, null, null);
            // objectStatus is registered as "statusesIn" and targetStatus as "statusesNotIn".
            InputPreprocessor.validate("statusesIn", "java.lang.String[]", objectStatus, null, null);
            InputPreprocessor.validate("statusesNotIn", "java.lang.String[]", targetStatus, null, null);
            InputPreprocessor.validate("searchCriteria", "java.util.Map", searchCriteria, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            action = (String)InputPreprocessor.encode("actionType", "java.lang.String", action, null, null);
            objects = (String[])InputPreprocessor.encode("targetKeys", "java.lang.String[]", objects, null, null);
            objectType = (String)InputPreprocessor.encode("type", "java.lang.String", objectType, null, null);
            objectStatus = (String[])InputPreprocessor.encode("statusesIn", "java.lang.String[]", objectStatus, null, null);
            targetStatus = (String[])InputPreprocessor.encode("statusesNotIn", "java.lang.String[]", targetStatus, null, null);
            searchCriteria = (Map)InputPreprocessor.encode("searchCriteria", "java.util.Map", searchCriteria, null, null);
        }

        boolean processStatus = false;
        long startTime, endTime;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction("findObjects",
                "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean", getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            startTime = System.currentTimeMillis();
            // Forwards the six values, each encoded if that flag is on.
            result = super.findObjects(action, objects, objectType, objectStatus, targetStatus, searchCriteria);
            endTime = System.currentTimeMillis();
            if (logger.isInfoEnabled()) {
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findObjects " + (endTime - startTime));
            }
            processStatus = true;
            return result;

        } finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(processStatus, getDataBase());
        }
    }


    /**
     * Four-argument form. It uses the same preprocessing names and the same audit name and log
     * label as the six-argument form.
     */
    public tcResultSet findObjects(String actionType, String targetKeys[],
            String type, Map searchCriteria) throws tcAPIException {
        // Each of the four values is validated under the name the six-argument form uses.
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("actionType", "java.lang.String",
                    actionType, null, null);
            InputPreprocessor.validate("targetKeys",
                    "java.lang.String[]", targetKeys, null, null);
            InputPreprocessor.validate("type", "java.lang.String", type,
                    null, null);
            InputPreprocessor.validate("searchCriteria", "java.util.Map",
                    searchCriteria, null, null);
        }

        if(InputPreprocessor.validateEncode) {
            actionType = (String) InputPreprocessor.encode("actionType",
                    "java.lang.String", actionType, null, null);
            targetKeys = (String[]) InputPreprocessor.encode("targetKeys",
                    "java.lang.String[]", targetKeys, null, null);
            type = (String) InputPreprocessor.encode("type",
                    "java.lang.String", type, null, null);
            searchCriteria = (Map) InputPreprocessor.encode("searchCriteria",
                    "java.util.Map", searchCriteria, null, null);
        }
        // Declared without a value; it is assigned inside the try.
        boolean success = false;
        tcResultSet resultSet;
        try {
            try {
                AuditEngine.getAuditEngine(getDataBase()).startTransaction(
                        "findObjects",
                        "com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
                        getDataBase());
            }
            catch(Exception ae) {
                ae.printStackTrace();
            }
            long startTime = System.currentTimeMillis();
            // Forwards the four values in declaration order.
            resultSet = super.findObjects(actionType,
                    targetKeys, type, searchCriteria);
            long endTime = System.currentTimeMillis();
            if(logger.isInfoEnabled()) {
                logger
                        .info((new StringBuffer())
                                .append(
                                        "API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findObjects ")
                                .append(endTime - startTime).toString());
            }
            success = true;
        }
        finally {
            AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
                    success, getDataBase());
        }
        // resultSet is definitely assigned at this point, because any path that skips the
        // assignment ends by throwing.
        return resultSet;
    }

    /**
     * String-keyed overload. Both keys are preprocessed under their own names, and the audit name
     * is shared with the numeric overload.
     */
    public void removeRequestObject(String requestKey,
			String objectInstanceKey) throws tcAPIException,
			tcRequestNotFoundException,
			tcRequestObjectInvalidException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// The keys are validated as strings; this layer does no numeric parsing.
			InputPreprocessor.validate("requestKey", "java.lang.String",
					requestKey, null, null);
			InputPreprocessor.validate("objectInstanceKey", "java.lang.String",
					objectInstanceKey, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			objectInstanceKey = (String) InputPreprocessor.encode(
					"objectInstanceKey", "java.lang.String", objectInstanceKey,
					null, null);
		}

		boolean success = false;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"removeRequestObject",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards both strings, encoded if that flag is on.
			super.removeRequestObject(requestKey, objectInstanceKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/removeRequestObject ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}
	}

	/**
	 * Both strings are preprocessed under their parameter names.
	 */
	public tcResultSet getSelectedResolutionInstances(String requestKey,
			String type) throws tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("requestKey", "java.lang.String",
					requestKey, null, null);
			InputPreprocessor
					.validate("type", "java.lang.String", type, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			type = (String) InputPreprocessor.encode("type",
					"java.lang.String", type, null, null);
		}

		boolean success = false;
		// Assigned in the try; the return after finally is reached only when that assignment
		// happened.
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getSelectedResolutionInstances",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the key and type strings.
			ret = super.getSelectedResolutionInstances(requestKey, type);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getSelectedResolutionInstances ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		// Returned after the transaction has been finished.
		return ret;
	}

	/**
	 * The map is preprocessed under "attributeMap"; the key and the boolean pass through.
	 */
	public tcResultSet getApprovalTasksAssignedToSubgroups(long loginUserKey,
			Map searchCriteria, boolean loginUserAsManager) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Same "attributeMap" name as the pending-tasks subgroup variant.
			InputPreprocessor.validate("attributeMap", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeMap",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getApprovalTasksAssignedToSubgroups",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the three arguments in declaration order.
			ret = super.getApprovalTasksAssignedToSubgroups(
					loginUserKey, searchCriteria, loginUserAsManager);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getApprovalTasksAssignedToSubgroups ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Declares no checked exceptions, so only unchecked ones can leave it.
	 */
	public RequestDetail getRequestDetail(String requestKey, String requestID) {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Both strings are validated under their parameter names.
			InputPreprocessor.validate("requestKey", "java.lang.String", requestKey, null, null);
			InputPreprocessor.validate("requestID", "java.lang.String", requestID, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			requestKey = (String) InputPreprocessor.encode("requestKey",
					"java.lang.String", requestKey, null, null);
			requestID = (String) InputPreprocessor.encode("requestID",
					"java.lang.String", requestID, null, null);
		}

		boolean success = false;
		RequestDetail ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getRequestDetail",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The detail object comes straight from the delegate.
			ret = super.getRequestDetail(requestKey, requestID);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getRequestDetail ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * The map is preprocessed under "attributeList"; the key passes through.
	 */
	public tcResultSet getPendingApprovalTasksAssignedToUser(long userKey, Map searchCriteria)
			throws tcUserNotFoundException, tcAPIException,
			tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			// Same name that the non-pending approval-task searches use for their maps.
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the key and the map.
			ret = super.getPendingApprovalTasksAssignedToUser(userKey, searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Variant without a user key; only the map is preprocessed.
	 */
	public tcResultSet getPendingApprovalTasksAssigned(Map searchCriteria)
			throws tcAPIException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssigned",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The result set is returned as built.
			ret = super.getPendingApprovalTasksAssigned(searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssigned ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Manager-keyed pending variant.
	 */
	public tcResultSet getPendingApprovalTasksAssignedToManagedUsers(
			long loginUserKey, Map searchCriteria) throws tcUserNotFoundException,
			tcAPIException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeList", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeList",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToManagedUsers",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the login key and the map.
			ret = super.getPendingApprovalTasksAssignedToManagedUsers(
					loginUserKey, searchCriteria);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToManagedUsers ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Primitive key, so both blocks are empty.
	 */
	public long getNumberOfPendingRequestsAssignedToUser(long userKey)
			throws tcUserNotFoundException, tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
		}

		if (InputPreprocessor.validateEncode) {
		}

		boolean success = false;
		// A long result, assigned in the try and returned after finally.
		long ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getNumberOfPendingRequestsAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// The count comes from the delegate.
			ret = super.getNumberOfPendingRequestsAssignedToUser(userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingRequestsAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * Int-returning counterpart with a primitive key.
	 */
	public int getNumberOfPendingApprovalTasksAssignedToUser(long userKey)
			throws tcUserNotFoundException, tcAPIException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
		}

		if (InputPreprocessor.validateEncode) {
		}

		boolean success = false;
		// Assigned in the try before the return is reached.
		int ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getNumberOfPendingApprovalTasksAssignedToUser",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the key.
			ret = super.getNumberOfPendingApprovalTasksAssignedToUser(userKey);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getNumberOfPendingApprovalTasksAssignedToUser ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}

	/**
	 * The map is preprocessed under "attributeMap".
	 */
	public tcResultSet getPendingApprovalTasksAssignedToSubgroups(long loginUserKey,
			Map searchCriteria, boolean loginUserAsManager) throws tcAPIException,
			tcUserNotFoundException, tcAttributeNotFoundException {

		// Validate and Encode the Input
		if (InputPreprocessor.validateInput) {
			InputPreprocessor.validate("attributeMap", "java.util.Map",
					searchCriteria, null, null);
		}

		if (InputPreprocessor.validateEncode) {
			searchCriteria = (Map) InputPreprocessor.encode("attributeMap",
					"java.util.Map", searchCriteria, null, null);
		}

		boolean success = false;
		tcResultSet ret;

		try {
			try {
				AuditEngine
						.getAuditEngine(getDataBase())
						.startTransaction(
								"getPendingApprovalTasksAssignedToSubgroups",
								"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",
								getDataBase());
			} catch (Exception ae) {
				ae.printStackTrace();
			}

			long startTime = System.currentTimeMillis();
			// Forwards the three arguments; the result set is returned after the finish.
			ret = super.getPendingApprovalTasksAssignedToSubgroups(loginUserKey,
					searchCriteria,loginUserAsManager);
			long endTime = System.currentTimeMillis();
			if (logger.isInfoEnabled())
				logger
						.info(new StringBuffer(
								"API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/getPendingApprovalTasksAssignedToSubgroups ")
								.append(endTime - startTime).toString());

			success = true;
		} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(
					success, getDataBase());
		}

		return ret;
	}
}

package com.selmedor.xl.ejb.beans;

import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

// Session-bean layer over tcRequestOperationsBean. Each API call validates and encodes its
// inputs, runs inside an audit transaction and logs its timing.
public class tcRequestOperationsSession extends tcRequestOperationsBean implements javax.ejb.SessionBean
{
/**
 * Shared by every instance; timing lines for all API calls go to the performance logger, not a
 * class-named one.
 */
private static Logger logger = Logger.getLogger("Xellerate.Performance");

/**
 * Lifecycle callbacks pass straight to the bean implementation.
 */
public void ejbActivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbActivate();
}

public void ejbPassivate() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbPassivate();
}

public void setSessionContext(javax.ejb.SessionContext ctx) throws javax.ejb.EJBException {
	super.setSessionContext(ctx);
}

/**
 * Does not call the superclass, unlike the other lifecycle methods, so any context cleared there
 * is left in place.
 */
public void unsetSessionContext() {
}

public void ejbRemove() throws javax.ejb.EJBException, java.rmi.RemoteException {
	super.ejbRemove();
}

/**
 * Paged and sorted search; piOffset, piCount and pbAsc are passed through without validation or
 * encoding, since only object arguments go through the preprocessor.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, int piOffset, int piCount, java.lang.String[] pasOrderBy, boolean pbAsc) throws Thor.API.Exceptions.tcAPIException
{
	
	// Validation runs before encoding, so it sees the caller's raw values; the order-by array is
	// checked under the name "order", not its parameter name.
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		InputPreprocessor.validate("order", "java.lang.String[]", pasOrderBy, null, null);
		
	}
	// Encoding is a separate switch from validation: either can be on without the other, and
	// encode's result replaces the caller's reference for the rest of the call.
	if(InputPreprocessor.validateEncode)
	{
		phAttributeList = (java.util.Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
		pasOrderBy = (java.lang.String[])InputPreprocessor.encode("order", "java.lang.String[]", pasOrderBy, null, null);
		
	}
	boolean status = false;
	long startDate, finishDate;
	try
	{
		try
		{
		// A failure to start the audit transaction is only printed, and the API call still runs;
		// the finally block then asks the same audit engine to finish a transaction that may never
		// have started.
		AuditEngine.getAuditEngine(
		getDataBase()).startTransaction("findRequests",
		"com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean",  getDataBase());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// The timer starts after the audit transaction is opened, so the logged time covers only
		// the wrapped call, in milliseconds from the wall clock.
		startDate = System.currentTimeMillis();
		// Arguments passed here are the encoded values when validateEncode is on, because encode's
		// results replace the parameters above.
		tcResultSet ret = super.findRequests(phAttributeList, piOffset, piCount, pasOrderBy, pbAsc);
		finishDate = System.currentTimeMillis();
		// The timing line is built only when info logging is on; it names the wrapped bean and
		// method followed by the elapsed milliseconds, for example a call from 1000 to 1250 logs
		// 250.
		if (logger.isInfoEnabled()) {
            logger.info(new StringBuffer()
                    .append("API Call: com.selmedor.xl.ejb.beansimpl.tcRequestOperationsBean/findRequests ").append(
                            finishDate - startDate).toString());
        }
		// Set only after the wrapped call returns, so an exception from it finishes the audit
		// transaction with false.
		status = true;
		
		return ret;
	}
	finally
	{
			// Runs on every exit path, including an exception from the wrapped call, so the audit
			// transaction opened above is always closed; status stays false unless the wrapped
			// call returned normally.
			AuditEngine.getAuditEngine(
		getDataBase()).finishTransaction(status,
		getDataBase());
	}
}

/**
 * Same as the paged search, with a date range; all four object arguments are validated and then
 * encoded before the call.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, int piOffset, int piCount, java.lang.String[] pasOrderBy, boolean pbAsc, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
		InputPreprocessor.validate("order", "java.lang.String[]", pasOrderBy, null, null);
		// The dates are checked under "startDate" and "endDate" here, while the date-only finders
		// use "pdStartDate" and "pdEndDate"; any per-name rule in the preprocessor applies to
		// these names.
		InputPreprocessor.validate("startDate", "java.util.Date", pdStartDate, null, null);
		InputPreprocessor.validate("endDate", "java.util.Date", pdEndDate, null, null);
	}
	if(InputPreprocessor.validateEncode)
	{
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
		tcResultSet ret = super.findRequests(phAttributeList, piOffset, piCount, pasOrderBy, pbAsc, pdStartDate, pdEndDate);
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
 * Search by attribute map alone; the transaction and log line share the name "findRequests" with
 * every other overload, so the audit trail cannot tell them apart.
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
	}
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
 * Attribute search limited to a date range, with the dates checked under the short names
 * "startDate" and "endDate".
 */
public Thor.API.tcResultSet findRequests(java.util.Map phAttributeList, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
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
 * Lookup by keys; a primitive long array gets no validation or encoding, so both preprocessor
 * blocks are empty and the keys reach the bean as given.
 */
public Thor.API.tcResultSet findRequests(long[] plKeys)throws Thor.API.Exceptions.tcAPIException
{
	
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
 * Range search by dates only; both dates go through the preprocessor under their parameter names.
 */
public Thor.API.tcResultSet findRequestsByDate(java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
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
		tcResultSet ret = super.findRequestsByDate(pdStartDate, pdEndDate);
		finishDate = System.currentTimeMillis();
		if (logger.isInfoEnabled()) {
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
 * Search from a start date only; the audit transaction takes this method's own name.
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
 * Search up to an end date only; wrapped the same way as the other date finders.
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
 * Status and date-range search; the status array is validated and encoded along with both dates
 * before the call.
 */
public Thor.API.tcResultSet findRequestsByStatusDate(java.lang.String[] pasStatus, java.util.Date pdStartDate, java.util.Date pdEndDate)throws Thor.API.Exceptions.tcAPIException
{
	
	if(InputPreprocessor.validateInput)
	{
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
 * Status search from a start date; only the two object arguments go through the preprocessor.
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
 * Status search up to an end date; wrapped like the other finders, with its own transaction name.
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

}

/*
 * Wraps each lookup operation inherited from tcLookupOperationsBean so that every call gets input
 * preprocessing, an audit transaction and a timing log around the inherited logic. In each public
 * operation, the arguments first pass through InputPreprocessor.validate and then
 * InputPreprocessor.encode when the matching static flags are on, and the possibly replaced values
 * are what reach the superclass. An audit transaction named after the operation is then opened on
 * the AuditEngine obtained from super.getDataBase(). The superclass method runs and is timed in
 * milliseconds, and the elapsed time goes to a shared info-level logger. Once the try block has
 * been entered, a finally block closes the audit transaction, passing true only when the
 * superclass call returned normally. The session lifecycle callbacks forward to the superclass,
 * except unsetSessionContext, which does nothing.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidColumnException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNoLookupException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean that gets its lookup logic and getDataBase from tcLookupOperationsBean. Each
 * business method here overrides a superclass method of the same signature and calls the super
 * version exactly once, so behaviour changes to lookups belong in the superclass, not here. The
 * class declares no instance fields of its own, so all per-instance state lives in the superclass.
 */
public class tcLookupOperationsSession
		extends tcLookupOperationsBean 
		implements SessionBean
		{
	/**
	 * Static, so one logger is shared by every instance of this bean. It is used only for the
	 * per-call timing lines, and only at info level. Each line has the form "API Call:
	 * <class>/<method> <elapsed ms>".
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Performance");
	
	/**
	 * Forwards activation so the superclass can restore whatever it keeps; nothing extra happens
	 * here.
	 */
	public void ejbActivate () throws EJBException, RemoteException	{
		super.ejbActivate();
		}
		
	/**
	 * Forwards passivation to the superclass; there is no local state to release.
	 */
	public void ejbPassivate () throws EJBException, RemoteException	{
		super.ejbPassivate();
		}
		
	/**
	 * The context is handed to the superclass and is not kept here, so any code needing it must go
	 * through the superclass.
	 */
	public void setSessionContext (SessionContext context) throws EJBException {
		super.setSessionContext(context);
		}
		
	/**
	 * Empty: it neither calls the superclass nor clears the context that setSessionContext passed
	 * up.
	 */
	public void unsetSessionContext () {
		}
		
	/**
	 * Forwards removal to the superclass; the static logger is unaffected and stays shared by
	 * other instances.
	 */
	public void ejbRemove () throws EJBException, RemoteException {
		super.ejbRemove();
		}

	/**
	 * Returns the lookup code for a column by delegating to the superclass after preprocessing and
	 * inside an audit transaction named "getLookupCodeForColumn". The three declared exceptions
	 * are not caught here, so they reach the caller unchanged, after the audit transaction is
	 * closed with false.
	 */
	public java.lang.String getLookupCodeForColumn (java.lang.String psColumnCode) throws tcAPIException, tcInvalidColumnException, tcNoLookupException
	{
		// Stays false unless the superclass call returns and the timing log completes. That way
		// the finally block reports a failed transaction for any exception thrown inside the try.
		boolean bSuccess = false;
		// Both flags are static fields read on every call, so a change to them affects the next
		// call without redeploying. Validation always sees the raw argument, because encoding
		// happens afterwards and replaces the parameter.
		if (InputPreprocessor.validateInput)
			InputPreprocessor.validate ("psColumnCode", "java.lang.String", psColumnCode, null, null);
		if (InputPreprocessor.validateEncode)	
			psColumnCode = (java.lang.String) InputPreprocessor.encode ("psColumnCode", "java.lang.String", psColumnCode, null, null);
		// Preprocessing sits before this try. Anything thrown by validate or encode therefore
		// leaves the method before an audit transaction is started or finished, and no audit
		// record is opened for that call.
		try
		{
			// A failure to start the audit transaction is printed and ignored so the lookup still
			// runs. The finally block still calls finishTransaction even though no transaction was
			// started.
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupCodeForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Only the superclass call sits between the two clock reads, so preprocessing and
			// auditing are excluded from the logged time. For example, start 1000 and end 1042 log
			// the value 42.
			long nStart = System.currentTimeMillis();
			java.lang.String _temp = super.getLookupCodeForColumn(psColumnCode);
			long nEnd = System.currentTimeMillis();
			// The guard avoids building the log string when info logging is off; the timing is
			// still measured either way.
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupCodeForColumn " + (nEnd - nStart));
			}
			// Set just before returning. An exception from the superclass call or from the logger
			// leaves it false.
			bSuccess = true;
			return _temp;					
		}
			finally
			{
				// Fetches the audit engine again rather than reusing the one from
				// startTransaction. Any exception thrown here comes out of the finally block and
				// takes the place of an exception already in flight from the try.
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
			}
	}
	
	/**
	 * Single-argument overload: returns the lookup values for a column. It follows the same
	 * preprocess, audit, time and finish sequence as the other methods, with one validated and
	 * encoded argument.
	 */
	public tcResultSet getLookupValuesForColumn (java.lang.String psColumnCode) throws tcAPIException, tcInvalidColumnException, tcNoLookupException
	{
		boolean bSuccess = false;
		if ((InputPreprocessor.validateInput))
			InputPreprocessor.validate("psColumnCode", "java.lang.String", psColumnCode, null, null);
		if ((InputPreprocessor.validateEncode))	
			psColumnCode = (java.lang.String) InputPreprocessor.encode("psColumnCode", "java.lang.String", psColumnCode, null, null);
		try
		{
			try
			{
				// Every getLookupValuesForColumn overload uses this same transaction name, so
				// audit records do not tell the overloads apart.
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// The timer starts after startTransaction has either succeeded or been swallowed, so a
			// slow audit start does not inflate the logged figure.
			long nStart = System.currentTimeMillis();
			tcResultSet _temp;
			_temp = super.getLookupValuesForColumn(psColumnCode);
			long nEnd = System.currentTimeMillis();
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForColumn " + (nEnd - nStart));
			}
			// Reached only when super.getLookupValuesForColumn returned a result set without
			// throwing; the result set itself is not inspected.
			bSuccess = true;
			return _temp;	
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
		}
	}
	
	/**
	 * Returns lookup values for a lookup code, filtered by a string of encoded values. Both
	 * strings are validated before either is encoded, so a validation failure on encodedValues
	 * happens before psLookupCode has been changed.
	 */
	public tcResultSet getLookupValuesForEncoded (java.lang.String psLookupCode, java.lang.String encodedValues) throws tcAPIException, tcInvalidLookupException
	{
		boolean bSuccess = false;
		if ((InputPreprocessor.validateInput))
		{
			InputPreprocessor.validate("psLookupCode", "java.lang.String", psLookupCode, null, null); 
			InputPreprocessor.validate("encodedValues", "java.lang.String", encodedValues, null, null);
		}
		if ((InputPreprocessor.validateEncode))
		{	
			psLookupCode = (java.lang.String) InputPreprocessor.encode("psLookupCode", "java.lang.String", psLookupCode, null, null);
			encodedValues = (java.lang.String) InputPreprocessor.encode("encodedValues", "java.lang.String", encodedValues, null, null);
		}
		try
		{
			try
			{
				// The audit name here is "getLookupValuesForEncoded", unlike the column overloads,
				// so these calls are counted separately.
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForEncoded", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			long nStart = System.currentTimeMillis();
			tcResultSet _temp;
			// Receives the encoded forms of both arguments whenever validateEncode is on.
			_temp = super.getLookupValuesForEncoded(psLookupCode, encodedValues);
			long nEnd = System.currentTimeMillis();
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForEncoded " + (nEnd - nStart));
			}
			bSuccess = true;
			return _temp;	
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
		}
	}
	
	/**
	 * Overload that adds a filter map. The map goes through the same validate and encode calls as
	 * the string, under the label "poFilters" and the type "java.util.Map".
	 */
	public tcResultSet getLookupValuesForColumn (java.lang.String psColumnCode, java.util.Map poFilters) throws tcAPIException, tcInvalidColumnException, tcNoLookupException
	{
		boolean bSuccess = false;
		if ((InputPreprocessor.validateInput))
		{
			InputPreprocessor.validate("psColumnCode", "java.lang.String", psColumnCode, null, null); 
			InputPreprocessor.validate("poFilters", "java.util.Map", poFilters, null, null);
		}
		if ((InputPreprocessor.validateEncode))
		{	
			psColumnCode = (java.lang.String) InputPreprocessor.encode("psColumnCode", "java.lang.String", psColumnCode, null, null);
			// encode returns Object and the result is cast back to Map. A non-Map return would
			// throw ClassCastException here, before the try, so no audit transaction would be
			// touched.
			poFilters = (java.util.Map) InputPreprocessor.encode("poFilters", "java.util.Map", poFilters, null, null);
		}
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			long nStart = System.currentTimeMillis();
			tcResultSet _temp;
			// The filters passed on are the encoded map when validateEncode is on, otherwise the
			// caller's map as given.
			_temp = super.getLookupValuesForColumn(psColumnCode, poFilters);
			long nEnd = System.currentTimeMillis();
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForColumn " + (nEnd - nStart));
			}
			bSuccess = true;
			return _temp;	
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
		}
	}

	/**
	 * Overload with a filter map, a record count and ProvisioningData. The primitive plNumRecords
	 * is never validated or encoded and reaches the superclass exactly as passed.
	 */
	public tcResultSet getLookupValuesForColumn (java.lang.String psColumnCode, java.util.Map poFilters, long plNumRecords, com.selmedor.xl.vo.ProvisioningData provData) 
	        throws tcAPIException, tcInvalidColumnException, tcNoLookupException
	{
		boolean bSuccess = false;
		if ((InputPreprocessor.validateInput))
		{
			InputPreprocessor.validate("psColumnCode", "java.lang.String", psColumnCode, null, null);
			InputPreprocessor.validate("poFilters", "java.util.Map", poFilters, null, null);
			// provData is checked after the string and the map, under the fully qualified class
			// name as its type label.
			InputPreprocessor.validate("provData", "com.selmedor.xl.vo.ProvisioningData", provData, null, null);
		}
		if ((InputPreprocessor.validateEncode))
		{
			psColumnCode = (java.lang.String) InputPreprocessor.encode("psColumnCode", "java.lang.String", psColumnCode, null, null);
			poFilters = (java.util.Map) InputPreprocessor.encode("poFilters", "java.util.Map", poFilters, null, null);
			// Like the map, the encoded provData is cast back; a different return type fails
			// before the try.
			provData = (com.selmedor.xl.vo.ProvisioningData) InputPreprocessor.encode("provData", "com.selmedor.xl.vo.ProvisioningData", provData, null, null);
		}
		try
		{
			try
			{
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			long nStart = System.currentTimeMillis();
			tcResultSet _temp;
			// The record count is the caller's raw value, for example 50 stays 50, since
			// preprocessing never sees it.
			_temp = super.getLookupValuesForColumn(psColumnCode, poFilters, plNumRecords, provData);
			long nEnd = System.currentTimeMillis();
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForColumn " + (nEnd - nStart));
			}
			// Set only once the result set has been returned and the timing logged, so an
			// exception in between is audited as a failure.
			bSuccess = true;
			return _temp;	
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
		}
	}
	
	/**
	 * Overload with a filter map and a record count but no ProvisioningData. Only the string and
	 * the map go through preprocessing; plNumRecords passes through untouched.
	 */
	public tcResultSet getLookupValuesForColumn (java.lang.String psColumnCode, java.util.Map poFilters, long plNumRecords) 
	        throws tcAPIException, tcInvalidColumnException, tcNoLookupException
	{
		boolean bSuccess = false;
		if ((InputPreprocessor.validateInput))
		{
			InputPreprocessor.validate("psColumnCode", "java.lang.String", psColumnCode, null, null);
			InputPreprocessor.validate("poFilters", "java.util.Map", poFilters, null, null);
		}
		if ((InputPreprocessor.validateEncode))
		{
			psColumnCode = (java.lang.String) InputPreprocessor.encode("psColumnCode", "java.lang.String", psColumnCode, null, null);
			poFilters = (java.util.Map) InputPreprocessor.encode("poFilters", "java.util.Map", poFilters, null, null);
		}
		try
		{
			try
			{
				// The same audit name as the other column overloads, so the record count is not
				// reflected in the audit entry.
				com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			long nStart = System.currentTimeMillis();
			tcResultSet _temp;
			// Delegates to the three-argument superclass overload, not to the four-argument one
			// with a null provData.
			_temp = super.getLookupValuesForColumn(psColumnCode, poFilters, plNumRecords);
			long nEnd = System.currentTimeMillis();
			if (logger.isInfoEnabled())
			{				
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForColumn " + (nEnd - nStart));
			}
			bSuccess = true;
			return _temp;	
		}
		finally
		{
			com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
		}
	}
	
	/**
	 * Overload with a filter map and ProvisioningData but no record count. Its three object
	 * arguments are validated in declaration order, then encoded in the same order.
	 */
	public tcResultSet getLookupValuesForColumn (java.lang.String psColumnCode, java.util.Map poFilters, com.selmedor.xl.vo.ProvisioningData provData) 
            throws tcAPIException, tcInvalidColumnException, tcNoLookupException
        {
                boolean bSuccess = false;
                if ((InputPreprocessor.validateInput))
                {
                        InputPreprocessor.validate("psColumnCode", "java.lang.String", psColumnCode, null, null);
                        InputPreprocessor.validate("poFilters", "java.util.Map", poFilters, null, null);
                    InputPreprocessor.validate("provData", "com.selmedor.xl.vo.ProvisioningData", provData, null, null);
                }
                if ((InputPreprocessor.validateEncode))
                {
                        psColumnCode = (java.lang.String) InputPreprocessor.encode("psColumnCode", "java.lang.String", psColumnCode, null, null);
                        poFilters = (java.util.Map) InputPreprocessor.encode("poFilters", "java.util.Map", poFilters, null, null);
                    provData = (com.selmedor.xl.vo.ProvisioningData) InputPreprocessor.encode("provData", "com.selmedor.xl.vo.ProvisioningData", provData, null, null);
                }
                try
                {
                        try
                        {
                                // Audited under the shared "getLookupValuesForColumn" name like
                                // the other column overloads.
                                com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValuesForColumn", "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }
                        long nStart = System.currentTimeMillis();
                        tcResultSet _temp;
                        // Calls the superclass overload taking a map and ProvisioningData with the
                        // possibly encoded arguments.
                        _temp = super.getLookupValuesForColumn(psColumnCode, poFilters, provData);
                        long nEnd = System.currentTimeMillis();
                        if (logger.isInfoEnabled())
                        {                       
                                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValuesForColumn " + (nEnd - nStart));
                        }
                        // Reached only when the superclass returned normally and the info log, if
                        // enabled, was written.
                        bSuccess = true;
                        return _temp;   
                }
                finally
                {
                        com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
                }
        }

    /**
     * Returns the values of a lookup by its code. The preprocessor is given the label
     * "psLookupCode" although the parameter is named lookupCode, so the label, not the Java name,
     * is what validate and encode receive.
     */
    public tcResultSet getLookupValues(String lookupCode) 
            throws tcAPIException, 
            tcInvalidLookupException{


        boolean bSuccess = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psLookupCode", 
                                       "java.lang.String", lookupCode, 
                                       null, null);
        }
        if (InputPreprocessor.validateEncode)
            lookupCode = 
                    (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                     lookupCode, null, null);

        try {
            try {
                // Audited as "getLookupValues", a name shared with the filtered overload below.
                AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValues",
                              "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                              super.getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
                // it is ok to eat this exception
            }
            // The timer covers only the superclass lookup, so audit start and input preprocessing
            // are not part of the logged duration.
            long startTime = System.currentTimeMillis();
            tcResultSet res; 
            // Any tcInvalidLookupException or tcAPIException from the superclass propagates out,
            // after the finally block has reported failure.
            res = super.getLookupValues(lookupCode);
            
            long endTime = System.currentTimeMillis();
            
            if (logger.isInfoEnabled()){
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValues "+ (endTime-startTime));
            }
    
            bSuccess = true;
            return res;
        } finally {
            AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                              super.getDataBase());
        }
    }

 

    /**
     * Filtered form of getLookupValues. The code and the filter map are validated first, then both
     * are encoded, and the results replace the parameters before the audit transaction starts.
     */
    public tcResultSet getLookupValues(String psLookupCode, java.util.Map poFilters) 
            throws tcAPIException, 
            tcInvalidLookupException{

        boolean bSuccess = false;
        if (InputPreprocessor.validateInput)
        {
            InputPreprocessor.validate("psLookupCode", 
                                       "java.lang.String", psLookupCode, 
                                       null, null); 
            InputPreprocessor.validate("poFilters", 
                                       "java.util.Map", poFilters, null, 
                                       null);
        }
        if (InputPreprocessor.validateEncode)
        {	
            psLookupCode = 
                    (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                     psLookupCode, null, 
                                                     null);
            // The encoded filter is cast to Map; a different return type stops the call before any
            // audit work.
            poFilters = 
                    (Map)InputPreprocessor.encode("poFilters", "java.util.Map", 
                                                  poFilters, null, null);
        }

        try {
            try {
                AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getLookupValues",
                              "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                              super.getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
                // it is ok to eat this exception
            }
            long startTime = System.currentTimeMillis();
            tcResultSet res; 
            // The superclass receives the encoded code and filter map, or the caller's values when
            // encoding is off.
            res = super.getLookupValues(psLookupCode, poFilters);
            long endTime = System.currentTimeMillis();
            
            if (logger.isInfoEnabled()){
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getLookupValues "+ (endTime-startTime));
            }
            bSuccess = true;
            return res;
        } finally {
            AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                              super.getDataBase());
        }
    }
    
    /**
     * Adds a value to a lookup. All five strings are validated in declaration order and then
     * encoded in the same order, so the first failing validation stops the call before any
     * argument is replaced.
     */
    public void addLookupValue(String psLookupCode, String psValue, String psDescriptiveValue, String psLanguage, String psCountry) 
            throws tcAPIException, 
            tcInvalidLookupException, 
            tcInvalidValueException
    {
        boolean bSuccess = false;
        if (InputPreprocessor.validateInput) {
            InputPreprocessor.validate("psLookupCode", 
                                       "java.lang.String", psLookupCode, 
                                       null, null); 
            InputPreprocessor.validate("psValue", "java.lang.String", 
                                       psValue, null, null);
            InputPreprocessor.validate("psDescriptiveValue", 
                                       "java.lang.String", psDescriptiveValue, 
                                       null, null); 
            InputPreprocessor.validate("psLanguage", "java.lang.String", 
                                       psLanguage, null, null); 
            InputPreprocessor.validate("psCountry", "java.lang.String", 
                                       psCountry, null, null);
        }
        if (InputPreprocessor.validateEncode) {
            psLookupCode = 
                    (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                     psLookupCode, null, 
                                                     null);
            psValue = 
                    (String)InputPreprocessor.encode("psValue", "java.lang.String", 
                                                     psValue, null, null);
            // The descriptive value is encoded under its own label, separately from psValue, so
            // the two may be treated differently by the preprocessor.
            psDescriptiveValue = 
                    (String)InputPreprocessor.encode("psDescriptiveValue", 
                                                     "java.lang.String", 
                                                     psDescriptiveValue, null, 
                                                     null);
            psLanguage = 
                    (String)InputPreprocessor.encode("psLanguage", "java.lang.String", 
                                                     psLanguage, null, null);
            psCountry = 
                    (String)InputPreprocessor.encode("psCountry", "java.lang.String", 
                                                     psCountry, null, null);
        }

        try {
            try {
                // Audited as "addLookupValue"; as with the read methods, a failure to start the
                // transaction does not stop the write.
                AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("addLookupValue",
                              "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                              super.getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
                // it is ok to eat this exception
            }
            
            long startTime = System.currentTimeMillis();
            // There is no return value, so success is known only from the absence of an exception.
            // Any of the three declared exceptions propagates after the finally block.
            super.addLookupValue(psLookupCode, psValue, 
                                               psDescriptiveValue, 
                                               psLanguage, psCountry);
            long endTime = System.currentTimeMillis();
            
            if (logger.isInfoEnabled()){
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/addLookupValue "+ (endTime-startTime));
            }
            // The last step of the try; a void method has nothing else that would mark completion.
            bSuccess = true;
        } finally {
            // Reports true only when addLookupValue and the optional log line both finished
            // without throwing.
            AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                              super.getDataBase());
        }
    }
    
    /**
     * Removes one value from a lookup. The code and the value are validated, then encoded, before
     * the audit transaction named "removeLookupValue" is opened.
     */
    public void removeLookupValue(String psLookupCode, String psValue) 
            throws tcAPIException, 
            tcInvalidLookupException, 
            tcInvalidValueException {


    boolean bSuccess = false;
    if (InputPreprocessor.validateInput) {
        InputPreprocessor.validate("psLookupCode", 
                                   "java.lang.String", psLookupCode, null, 
                                   null); 
        InputPreprocessor.validate("psValue", "java.lang.String", 
                                   psValue, null, null);
    }
    if (InputPreprocessor.validateEncode) {
        psLookupCode = 
                (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                 psLookupCode, null, null);
        psValue = 
                (String)InputPreprocessor.encode("psValue", "java.lang.String", 
                                                 psValue, null, null);
    }

    try {
        try {
            AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("removeLookupValue",
                          "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                          super.getDataBase());
        } catch (Exception ex) {
            ex.printStackTrace();
            // it is ok to eat this exception
        }
        long startTime = System.currentTimeMillis();
        // The arguments passed on are the encoded forms when validateEncode is on, so the
        // superclass matches on those rather than on the caller's strings.
        super.removeLookupValue(psLookupCode, psValue);
        long endTime = System.currentTimeMillis();
        
        if (logger.isInfoEnabled()){
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/removeLookupValue "+ (endTime-startTime));
        }
        // Only reached if the removal returned normally; any exception leaves it false for the
        // audit finish.
        bSuccess = true;
    } finally {
        AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                          super.getDataBase());
    }
}
    
    /**
     * Six-argument form of updateLookupValue that replaces an existing value with a new one. Each
     * string goes through validate and then encode, in declaration order.
     */
    public void updateLookupValue(String psLookupCode, String psExistingValue, String psNewValue, String psDescriptiveValue, String psLanguage, String psCountry) 
            throws tcAPIException, 
           tcInvalidLookupException, 
           tcInvalidValueException
    {

    boolean bSuccess = false;
    if (InputPreprocessor.validateInput) {
        InputPreprocessor.validate("psLookupCode", 
                                   "java.lang.String", psLookupCode, null, 
                                   null); 
        InputPreprocessor.validate("psExistingValue", 
                                   "java.lang.String", psExistingValue, 
                                   null, null); 
        InputPreprocessor.validate("psNewValue", "java.lang.String", 
                                   psNewValue, null, null); 
        InputPreprocessor.validate("psDescriptiveValue", 
                                   "java.lang.String", psDescriptiveValue, 
                                   null, null); 
        InputPreprocessor.validate("psLanguage", "java.lang.String", 
                                   psLanguage, null, null); 
        InputPreprocessor.validate("psCountry", "java.lang.String", 
                                   psCountry, null, null);
    }
    if (InputPreprocessor.validateEncode) {
        psLookupCode = 
                (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                 psLookupCode, null, null);
        // The existing value is encoded like the others, so when validateEncode is on, it is the
        // encoded form that the superclass uses to find the entry.
        psExistingValue = 
                (String)InputPreprocessor.encode("psExistingValue", "java.lang.String", 
                                                 psExistingValue, null, null);
        psNewValue = 
                (String)InputPreprocessor.encode("psNewValue", "java.lang.String", 
                                                 psNewValue, null, null);
        psDescriptiveValue = 
                (String)InputPreprocessor.encode("psDescriptiveValue", "java.lang.String", 
                                                 psDescriptiveValue, null, 
                                                 null);
        psLanguage = 
                (String)InputPreprocessor.encode("psLanguage", "java.lang.String", 
                                                 psLanguage, null, null);
        psCountry = 
                (String)InputPreprocessor.encode("psCountry", "java.lang.String", 
                                                 psCountry, null, null);
    }

    try {
        try {
            // Shares the "updateLookupValue" audit name with the map-based overload below.
            AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("updateLookupValue",
                          "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                          super.getDataBase());
        } catch (Exception ex) {
            ex.printStackTrace();
            // it is ok to eat this exception
        }
        long startTime = System.currentTimeMillis();
        // All six possibly encoded strings are passed in their declared order.
        super.updateLookupValue(psLookupCode, 
                                          psExistingValue, psNewValue, 
                                          psDescriptiveValue, 
                                          psLanguage, psCountry);
        long endTime = System.currentTimeMillis();
        
        if (logger.isInfoEnabled()){
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/updateLookupValue "+ (endTime-startTime));
        }
        bSuccess = true;
    } finally {
        AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                          super.getDataBase());
    }
}
    
    /**
     * Creates a lookup code. The declared tcDuplicateLookupCodeException is not caught here, so it
     * reaches the caller after the audit transaction is finished with false.
     */
    public void addLookupCode(java.lang.String psLookupCode) 
            throws tcAPIException, 
            tcDuplicateLookupCodeException  {
    boolean bSuccess = false;
    if (InputPreprocessor.validateInput)
        InputPreprocessor.validate("psLookupCode", 
                                   "java.lang.String", psLookupCode, null, 
                                   null);
    if (InputPreprocessor.validateEncode)
        psLookupCode = 
                (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                 psLookupCode, null, null);
    try {
        try {
            // Audited as "addLookupCode"; a failing audit start is printed and the creation still
            // goes ahead.
            AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("addLookupCode",
                          "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                          super.getDataBase());
        } catch (Exception ex) {
            ex.printStackTrace();
            // it is ok to eat this exception
        }
        long startTime = System.currentTimeMillis();
        // The code passed is the encoded one when validateEncode is on.
        super.addLookupCode(psLookupCode);
        
        long endTime = System.currentTimeMillis();
        
        if (logger.isInfoEnabled()){
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/addLookupCode "+ (endTime-startTime));
        }
        bSuccess = true;
    } finally {
        AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                          super.getDataBase());
    }
}

    /**
     * Deletes a lookup code. The single argument is validated, then encoded, before the audit
     * transaction named "removeLookupCode" starts.
     */
    public void removeLookupCode(java.lang.String psLookupCode) 
            throws tcInvalidLookupException, 
            tcAPIException
    {

        boolean bSuccess = false;
        if (InputPreprocessor.validateInput)
            InputPreprocessor.validate("psLookupCode", 
                                       "java.lang.String", psLookupCode, 
                                       null, null);
        if (InputPreprocessor.validateEncode)
            psLookupCode = 
                    (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                     psLookupCode, null, 
                                                     null);

        try {
            try {
                AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("removeLookupCode",
                              "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                              super.getDataBase());
            } catch (Exception ex) {
                ex.printStackTrace();
                // it is ok to eat this exception
            }
            
            long startTime = System.currentTimeMillis();
            // Exceptions from the superclass are not handled here and surface after
            // finishTransaction(false, ...).
            super.removeLookupCode(psLookupCode);
            long endTime = System.currentTimeMillis();
            
            if (logger.isInfoEnabled()){
                logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/removeLookupCode "+ (endTime-startTime));
            }
            // Marks the removal as successful only after the superclass and the optional log line
            // both return.
            bSuccess = true;
        } finally {
            AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                              super.getDataBase());
        }
    }

    /**
     * Updates a lookup code from an attribute map. The code and the map are validated, then
     * encoded, and the encoded map is cast back to Map before use.
     */
    public void updateLookupCode(java.lang.String psLookupCode, 
                                 java.util.Map phAttributeList) 
            throws tcInvalidLookupException, 
            tcInvalidAttributeException, 
            tcAPIException {

    boolean bSuccess = false;
    if (InputPreprocessor.validateInput) {
        InputPreprocessor.validate("psLookupCode", 
                                   "java.lang.String", psLookupCode, null, 
                                   null);
        InputPreprocessor.validate("phAttributeList", 
                                   "java.util.Map", phAttributeList, null, 
                                   null);
    }
    if (InputPreprocessor.validateEncode) {
        psLookupCode = 
                (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                 psLookupCode, null, null);
        // A non-Map return from encode throws ClassCastException here, before the audit
        // transaction is started.
        phAttributeList = 
                (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", 
                                              phAttributeList, null, null);
    }

    try {
        try {
            AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("updateLookupCode",
                          "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                          super.getDataBase());
        } catch (Exception ex) {
            ex.printStackTrace();
            // it is ok to eat this exception
        }
        
        long startTime = System.currentTimeMillis();
        // Receives the encoded code and attribute map; tcInvalidAttributeException and the other
        // declared exceptions pass through unchanged.
        super.updateLookupCode(psLookupCode, 
                                         phAttributeList);
        long endTime = System.currentTimeMillis();
        
        if (logger.isInfoEnabled()){
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/updateLookupCode "+ (endTime-startTime));
        }
        bSuccess = true;
    } finally {
        AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                          super.getDataBase());
    }
}

    /**
     * Map-based overload of updateLookupValue. It identifies the value by psExistingLookupValue
     * and applies the attribute map, and it is audited under the same name as the six-string
     * overload.
     */
    public void updateLookupValue(java.lang.String psLookupCode, 
                                  java.lang.String psExistingLookupValue, 
                                  Map phAttributeList) 
            throws tcAPIException, 
            tcInvalidLookupException, 
            tcInvalidAttributeException, 
            tcInvalidValueException
    {

    boolean bSuccess = false;
    if (InputPreprocessor.validateInput) {
        InputPreprocessor.validate("psLookupCode", 
                                   "java.lang.String", psLookupCode, null, 
                                   null);
        InputPreprocessor.validate("psExistingLookupValue", 
                                   "java.lang.String", psExistingLookupValue, 
                                   null, null);
        InputPreprocessor.validate("phAttributeList", 
                                   "java.util.Map", phAttributeList, null, 
                                   null);
    }
    if (InputPreprocessor.validateEncode) {
        psLookupCode = 
                (String)InputPreprocessor.encode("psLookupCode", "java.lang.String", 
                                                 psLookupCode, null, null);
        // The existing value is encoded before lookup, just as in the six-string overload, so both
        // forms locate the entry by the same preprocessed text.
        psExistingLookupValue = 
                (String)InputPreprocessor.encode("psExistingLookupValue", 
                                                 "java.lang.String", psExistingLookupValue, 
                                                 null, null);
        phAttributeList = 
                (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", 
                                              phAttributeList, null, null);
    }

    try {
        try {
            AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("updateLookupValue",
                          "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean",
                          super.getDataBase());
        } catch (Exception ex) {
            ex.printStackTrace();
            // it is ok to eat this exception
        }
        
        long startTime = System.currentTimeMillis();
        // Takes the encoded code, existing value and attribute map when validateEncode is on.
        super.updateLookupValue(psLookupCode, 
                                          psExistingLookupValue, 
                                          phAttributeList);
        long endTime = System.currentTimeMillis();
        
        if (logger.isInfoEnabled()){
            logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/updateLookupValue "+ (endTime-startTime));
        }
        bSuccess = true;
    } finally {
        AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess,
                          super.getDataBase());
    }
}
    
    /**
     * Returns the decoded value for an encoded value of a lookup column. The labels given to the
     * preprocessor are "strEncodeVal" and "userRole" rather than the parameter names, so whatever
     * the preprocessor does by label applies under those labels.
     */
    public java.lang.String getDecodedValueForColumnEncodedValue(java.lang.String encodedValue, java.lang.String lookupColumn) 
            throws tcAPIException 
    {
          boolean bSuccess = false;
          if (InputPreprocessor.validateInput) {
              InputPreprocessor.validate("strEncodeVal", "java.lang.String", encodedValue, null, null);
              InputPreprocessor.validate("userRole", "java.lang.String", lookupColumn, null, null);
          }
          if (InputPreprocessor.validateEncode) {
              encodedValue = (String) InputPreprocessor.encode("strEncodeVal", "java.lang.String", encodedValue, null, null);
              lookupColumn = (String) InputPreprocessor.encode("userRole", "java.lang.String", lookupColumn, null, null);
          }
          try {
              try {
                  AuditEngine.getAuditEngine(super.getDataBase()).startTransaction("getDecodedValueForColumnEncodedValue",
                                            "com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean", super.getDataBase());
              } catch (Exception ex) {
                  ex.printStackTrace();             // it is ok to eat this exception
              }
              long startTime = System.currentTimeMillis();
              // Only tcAPIException is declared, so any checked exception from the superclass must
              // be of that type; it propagates after the audit finish.
              java.lang.String res = super.getDecodedValueForColumnEncodedValue(encodedValue, lookupColumn);
              long endTime = System.currentTimeMillis();

              if (logger.isInfoEnabled()) {
                  logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcLookupOperationsBean/getDecodedValueForColumnEncodedValue "
                              + (endTime - startTime));
              }
              // Set after the decoded string is obtained and logged; a null result still counts as
              // success.
              bSuccess = true;
              return res;
          } finally {
              // Closes the audit transaction with the success flag, just as the other methods do.
              AuditEngine.getAuditEngine(super.getDataBase()).finishTransaction(bSuccess, super.getDataBase());
          }
      }
    
  }

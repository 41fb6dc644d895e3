/*
 * Exposes the audit operations of tcAuditOperationsBean through a session bean: snapshot
 * generation, user profile lookup, and audit message processing and reissue. Every business method
 * runs inside the same envelope. String arguments are optionally validated and then encoded
 * according to the global InputPreprocessor switches. An audit transaction named after the method
 * is opened on the bean's database, the superclass call is timed, and the elapsed milliseconds are
 * logged. A finally block then closes the transaction with a success flag. generateSnapshot,
 * getUserProfile and generateGPASnapshot also create a thread-local cache before anything else and
 * release it in the finally block, ahead of closing the transaction.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcAuditOperationsSession extends tcAuditOperationsBean
    implements SessionBean
{

    /**
     * This performance logger is shared by all instances. Each business method writes one info
     * line with the elapsed time of its superclass call.
     */
    private static Logger logger =
        Logger.getLogger("Xellerate.Performance");

    public tcAuditOperationsSession()
    {
    }

    /**
     * Lifecycle callbacks other than unsetSessionContext simply forward to tcAuditOperationsBean.
     */
    public void ejbActivate()
        throws EJBException, RemoteException
    {
        super.ejbActivate();
    }

    public void ejbPassivate()
        throws EJBException, RemoteException
    {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext context)
        throws EJBException
    {
        super.setSessionContext(context);
    }

    public void unsetSessionContext()
    {
    }

    public void ejbRemove()
        throws EJBException, RemoteException
    {
        super.ejbRemove();
    }


    /**
     * Declares no checked exception, but a runtime failure from the superclass still propagates.
     * Before it does, the cache is released and the transaction is finished with succeeded false.
     */
    public void generateSnapshot(long key)
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        boolean succeeded = false;
	try
	{
		// The cache is created first so it already exists when the audit transaction starts and
		// while the snapshot work runs. The matching release is in the finally block, which runs
		// even if this call throws.
		ThreadLocalCache.createThreadLocalInstance();

		// A failure to start the audit transaction is only printed. The snapshot still runs and
		// finishTransaction is still called.
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("generateSnapshot", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.generateSnapshot(key);

		long end_time = System.currentTimeMillis();    
	    	// Elapsed time excludes validation and transaction setup. For example, a start of 5000
	    	// and an end of 5040 logs "API Call:
	    	// com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean/generateSnapshot 40".
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "generateSnapshot ").append(end_time-start_time).toString()); 

		    	// Set only after the superclass returns normally. Any exception skips this line,
		    	// so finishTransaction receives false.
		    	succeeded = true;

	} finally 
	{
		// The release comes before finishTransaction, so the cache is gone even if finishing the
		// transaction throws.
		ThreadLocalCache.releaseThreadLocalInstance();

		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Returns the same result set reference the superclass produces for the key, including null,
     * wrapped in the cache and audit envelope.
     */
    public tcResultSet getUserProfile(long key)
        throws tcAPIException
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        // Initialized so the variable is definitely assigned. Because an exception skips the
        // return, the value the caller receives is always the one from the superclass.
        tcResultSet method_return_value = null;
        boolean succeeded = false;
	try
	{
		ThreadLocalCache.createThreadLocalInstance();

		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUserProfile", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		method_return_value = super.getUserProfile(key);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "getUserProfile ").append(end_time-start_time).toString()); 

		    	succeeded = true;
		    	tcResultSet tempReturn = method_return_value;

		// The return sits inside the try. The finally block therefore releases the cache and
		// finishes the transaction with succeeded true before the caller receives the result.
		return tempReturn;
	} finally 
	{  
		ThreadLocalCache.releaseThreadLocalInstance();

		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Unlike the snapshot methods, this one creates no thread-local cache. The superclass's
     * boolean is returned after the audit transaction is finished.
     */
    public boolean processAuditMessageOnline(int _xlAudMessages_Nokey)
        throws tcAPIException
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        boolean method_return_value = false;
        boolean succeeded = false;
	try
	{
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("processAuditMessageOnline", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		method_return_value = super.processAuditMessageOnline(_xlAudMessages_Nokey);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "processAuditMessageOnline ").append(end_time-start_time).toString()); 

		    	succeeded = true;
		    	boolean tempReturn = method_return_value;

		return tempReturn;
	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    public void reIssueAuditMessageByIdentifier(String auditor, String identifier)
        throws tcAPIException
    {
        // Every validation call runs before any encoding call, and both blocks run before the
        // audit transaction starts. When encoding is on, the superclass only ever sees the encoded
        // values.
        if (InputPreprocessor.validateInput) 
        {

            InputPreprocessor.validate("auditor", "java.lang.String", auditor, null, null);
            InputPreprocessor.validate("identifier", "java.lang.String", identifier, null, null);

        }
        if (InputPreprocessor.validateEncode)
        {

            auditor = (String)InputPreprocessor.encode("auditor", "java.lang.String", auditor, null, null);
            identifier = (String)InputPreprocessor.encode("identifier", "java.lang.String", identifier, null, null);

        }

        boolean succeeded = false;
	try
	{
		try
		{
			// The transaction name is the method name, and the second argument is the implementing
			// class. Together they match the label written to the performance log.
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("reIssueAuditMessageByIdentifier", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.reIssueAuditMessageByIdentifier(auditor, identifier);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "reIssueAuditMessageByIdentifier ").append(end_time-start_time).toString()); 

		    	succeeded = true;

	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * The four String arguments go through the same validate-then-encode sequence in parameter
     * order. The labels passed to InputPreprocessor match the parameter names.
     */
    public void processIdentifierOffline(String audJmsKey, String auditor, String identifier, String maxAudJmsKey)
        throws tcAPIException
    {
        if (InputPreprocessor.validateInput) 
        {

            InputPreprocessor.validate("audJmsKey", "java.lang.String", audJmsKey, null, null);
            InputPreprocessor.validate("auditor", "java.lang.String", auditor, null, null);
            InputPreprocessor.validate("identifier", "java.lang.String", identifier, null, null);
            InputPreprocessor.validate("maxAudJmsKey", "java.lang.String", maxAudJmsKey, null, null);

        }
        if (InputPreprocessor.validateEncode)
        {

            audJmsKey = (String)InputPreprocessor.encode("audJmsKey", "java.lang.String", audJmsKey, null, null);
            auditor = (String)InputPreprocessor.encode("auditor", "java.lang.String", auditor, null, null);
            identifier = (String)InputPreprocessor.encode("identifier", "java.lang.String", identifier, null, null);
            maxAudJmsKey = (String)InputPreprocessor.encode("maxAudJmsKey", "java.lang.String", maxAudJmsKey, null, null);

        }

        boolean succeeded = false;
	try
	{
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("processIdentifierOffline", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		// Receives the possibly encoded values, not the caller's originals.
		super.processIdentifierOffline(audJmsKey, auditor, identifier, maxAudJmsKey);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "processIdentifierOffline ").append(end_time-start_time).toString()); 

		    	succeeded = true;

	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Takes no input, so both preprocessing branches are empty. The superclass's array is returned
     * as is, once the transaction is finished.
     */
    public String[] getUsersWithNoSnapshots()
        throws tcAPIException
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        String[] method_return_value = null;
        boolean succeeded = false;
	try
	{
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getUsersWithNoSnapshots", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		method_return_value = super.getUsersWithNoSnapshots();

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "getUsersWithNoSnapshots ").append(end_time-start_time).toString()); 

		    	succeeded = true;
		    	String[] tempReturn = method_return_value;

		return tempReturn;
	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Uses the same envelope as generateSnapshot, but without the thread-local cache and with
     * tcAPIException declared.
     */
    public void generateSnapshotForUserOnline(long key)
        throws tcAPIException
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        boolean succeeded = false;
	try
	{
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("generateSnapshotForUserOnline", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.generateSnapshotForUserOnline(key);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "generateSnapshotForUserOnline ").append(end_time-start_time).toString()); 

		    	succeeded = true;

	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Mirrors generateSnapshot. The cache is created before the audit transaction starts and
     * released before it finishes, and no checked exceptions are declared.
     */
    public void generateGPASnapshot(long key)
    {
        if (InputPreprocessor.validateInput) 
        {
        }
        if (InputPreprocessor.validateEncode)
        {
        }

        boolean succeeded = false;
	try
	{
		ThreadLocalCache.createThreadLocalInstance();

		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("generateGPASnapshot", "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.generateGPASnapshot(key);

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAuditOperationsBean" + "/"+ "generateGPASnapshot ").append(end_time-start_time).toString()); 

		    	succeeded = true;

	} finally 
	{
		ThreadLocalCache.releaseThreadLocalInstance();

		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

}

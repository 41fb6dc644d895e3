/*
 * Exposes the adapter-compilation operations of tcAdapterOperationsBean as a session bean and
 * wraps each call in a fixed envelope. String arguments are optionally validated and then encoded,
 * depending on the global InputPreprocessor switches. An audit transaction is then started on the
 * bean's database, and the superclass method runs and is timed. A finally block closes the
 * transaction with a flag saying whether the call returned normally. Lifecycle callbacks other
 * than unsetSessionContext forward to the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcNoAdapterException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcAdapterOperationsSession extends tcAdapterOperationsBean
    implements SessionBean
{

    /**
     * Shared by all instances, this logger records the elapsed milliseconds of each business call
     * at info level.
     */
    private static Logger logger =
        Logger.getLogger("Xellerate.Performance");


    public tcAdapterOperationsSession()
    {
    }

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

    public void compileAdapter(String adapterName)
        throws tcAPIException, tcNoAdapterException
    {
        // All validation runs before encoding, so checks see the caller's raw value. The encoded
        // value then replaces the parameter handed to the superclass.
        if (InputPreprocessor.validateInput) 
        {

            InputPreprocessor.validate("adpaterName", "java.lang.String", adapterName, null, null);

        }
        if (InputPreprocessor.validateEncode)
        {

            adapterName = (String)InputPreprocessor.encode("adpaterName", "java.lang.String", adapterName, null, null);

        }

        boolean succeeded = false;
	try
	{
		// If startTransaction throws, its stack trace is printed and the compile still proceeds.
		// finishTransaction in the finally block is still called.
		try
		{
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("compileAdapter", "com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.compileAdapter(adapterName);

		long end_time = System.currentTimeMillis();    
	    	// Timing covers only the superclass call. For example, a start of 1000 and an end of
	    	// 1250 logs "API Call:
	    	// com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean/compileAdapter 250".
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean" + "/"+ "compileAdapter ").append(end_time-start_time).toString()); 

		    	// This line is reached only when the superclass returns without throwing. An
		    	// exception leaves the flag false, so the audit transaction is closed as failed.
		    	succeeded = true;

	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

    /**
     * Takes no arguments, so both preprocessing branches are empty. Otherwise it follows the same
     * audit and timing envelope as compileAdapter.
     */
    public void compileAll()
        throws tcBulkException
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
			AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("compileAll", "com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean", this.getDataBase());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

                long start_time = System.currentTimeMillis();

		super.compileAll();

		long end_time = System.currentTimeMillis();    
	    	if (logger.isInfoEnabled()) 
            		logger.info(new StringBuffer().append("API Call: "+ "com.selmedor.xl.ejb.beansimpl.tcAdapterOperationsBean" + "/"+ "compileAll ").append(end_time-start_time).toString()); 

		    	succeeded = true;

	} finally 
	{
		AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(succeeded, this.getDataBase());

	}
    }

}

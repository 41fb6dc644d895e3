/*
 * Wraps TaskDefinitionOperationsBean's task-detail query in a session-bean facade. filterMap is
 * optionally validated and encoded under InputPreprocessor's static flags, the superclass call
 * runs inside an AuditEngine transaction, and its duration is logged at info level. The lifecycle
 * callbacks except unsetSessionContext forward to the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.TaskDefinitionOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class TaskDefinitionOperationsSession extends TaskDefinitionOperationsBean implements SessionBean 
{
	static private Logger logger = com.selmedor.util.logging.Logger.getLogger("Xellerate.Performance");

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


	public void setSessionContext(SessionContext ctx)
		throws EJBException
	{
		super.setSessionContext(ctx);
	}


	public void unsetSessionContext()
	{				
	}


	public void ejbRemove()
		throws EJBException, RemoteException
	{
		super.ejbRemove();
	}

	//API methods






	public tcResultSet getTaskDetail (long taskKey, Map filterMap)
					throws tcAPIException
	{
		// taskKey is primitive and passes through untouched. Only filterMap is preprocessed, and
		// the encoded map replaces the argument before the superclass sees it.
		if (InputPreprocessor.validateInput)
		{				
			InputPreprocessor.validate("filterMap","java.util.Map",filterMap,null,null);
		}		
		if (InputPreprocessor.validateEncode)
		{				
			filterMap = (java.util.Map) InputPreprocessor.encode("filterMap","java.util.Map",filterMap,null,null);
		}
		
		
		// Stays false if getTaskDetail throws, so finishTransaction in the finally block records a
		// failure. A failed startTransaction is only printed and does not stop the query.
		boolean status = false;
		try{
	        try 
	        {
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getTaskDetail", com.selmedor.xl.ejb.beansimpl.TaskDefinitionOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			long startTime = System.currentTimeMillis();
			tcResultSet apiReturnValue = super.getTaskDetail(taskKey,filterMap);	
			long endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.TaskDefinitionOperationsBean" +"/"+"getTaskDetail "+ (endTime-startTime));
			}
			status = true;

			return apiReturnValue;
	} finally {
			// An exception from this unguarded call reaches the caller.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}
			
}

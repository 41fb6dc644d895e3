/*
 * Wraps each report query of ReportOperationsBean in a session-bean facade that preprocesses
 * arguments, brackets the call in an audit transaction, and times it. Every API method follows one
 * sequence. First, object arguments are optionally validated and encoded under InputPreprocessor's
 * static flags. Then AuditEngine startTransaction runs, followed by the superclass call and an
 * info log of elapsed milliseconds. Finally, finishTransaction runs in a finally block with a
 * success flag. The lifecycle callbacks other than unsetSessionContext pass straight to the
 * superclass. The audit engine is looked up through getAuditEngine(getDataBase()) at both start
 * and finish.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.ReportOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;
import com.selmedor.xl.vo.report.ReportInput;
import com.selmedor.xl.vo.report.ReportMeta;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ReportOperationsSession extends ReportOperationsBean implements SessionBean
{
	/**
	 * One logger is shared by every instance and writes under the performance category. Timing
	 * lines therefore appear only when info is enabled for that category.
	 */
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






	
	public tcResultSet getOperationalReports (long userKey)		
					throws tcUserNotFoundException, tcAPIException
	{
		if (InputPreprocessor.validateInput)
		{				
		}		
		if (InputPreprocessor.validateEncode)
		{				
		}
		
		
		// Set to true only after the superclass call returns. Any exception leaves it false, so
		// the finally block closes the audit transaction as failed.
		boolean status = false;
		long startTime;
		long endTime;
		try{
	        try 
	        {
	          // The audit start is recorded under the method name and ReportOperationsBean's class
	          // name, not this subclass's name. Any Exception here is printed and swallowed, so it
	          // does not stop the report query.
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getOperationalReports", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			// Timing covers only the superclass call, not preprocessing or audit work.
			startTime = System.currentTimeMillis();
			tcResultSet apiReturnValue = super.getOperationalReports(userKey);	
			endTime = System.currentTimeMillis();
			// The check skips string concatenation when info logging is off. For example, a start
			// of 1000 and an end of 1250 would log the method path followed by 250.
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"getOperationalReports "+ (endTime-startTime));
			}
			status = true;
			return apiReturnValue;
	} finally {
			// Runs on success and on any exception from the superclass, even if startTransaction
			// failed above. Unlike the start call it is not guarded, so an exception thrown here
			// reaches the caller in place of the return value or the original exception.
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}


	/**
	 * Identical in flow to getOperationalReports; only the audit label, log text and superclass
	 * method differ.
	 */
	public tcResultSet getHistoricalReports (long userKey)		
					throws tcUserNotFoundException, tcAPIException
	{
		if (InputPreprocessor.validateInput)
		{				
		}		
		if (InputPreprocessor.validateEncode)
		{				
		}
		
		
		boolean status = false;
		long startTime;
		long endTime;
		try{
	        try 
	        {
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getHistoricalReports", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			startTime = System.currentTimeMillis();
			tcResultSet apiReturnValue = super.getHistoricalReports(userKey);	
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"getHistoricalReports "+ (endTime-startTime));
			}
			status = true;
			return apiReturnValue;
	} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}


	/**
	 * Same audit and timing sequence as the user-keyed queries. The key is a primitive, so no
	 * InputPreprocessor call is made for it.
	 */
	public ReportMeta getReportMetadata(long reportDefKey) throws tcAPIException
	{
		if (InputPreprocessor.validateInput)
		{				
		}
		if (InputPreprocessor.validateEncode)
		{				
		}
		
		
		boolean status = false;
		long startTime;
		long endTime;
		try{
	        try 
	        {
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getReportMetadata", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			startTime = System.currentTimeMillis();
			ReportMeta apiReturnValue = super.getReportMetadata(reportDefKey);	
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"getReportMetadata "+ (endTime-startTime));
			}
			status = true;

			return apiReturnValue;
	} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}


	
	public tcResultSet getPagedReportData(ReportInput reportInput) throws tcAPIException
	{
		// Validation runs on the caller's object before encoding, so the checks see the raw input.
		// The object returned by encode then replaces reportInput and is what the superclass
		// receives.
		if (InputPreprocessor.validateInput)
		{				
			InputPreprocessor.validate("reportInput","com.selmedor.xl.vo.report.ReportInput",reportInput,null,null);
		}		
		if (InputPreprocessor.validateEncode)
		{				
			reportInput = (com.selmedor.xl.vo.report.ReportInput) InputPreprocessor.encode("reportInput","com.selmedor.xl.vo.report.ReportInput",reportInput,null,null);
		}
		
		
		boolean status = false;
		long startTime;
		long endTime;
		try{
	        try 
	        {
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getPagedReportData", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			startTime = System.currentTimeMillis();
			tcResultSet apiReturnValue = super.getPagedReportData(reportInput);	
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"getPagedReportData "+ (endTime-startTime));
			}
			status = true;

			return apiReturnValue;
	} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}


	/**
	 * Follows the same validate-then-encode order as getPagedReportData; only the superclass
	 * method and audit label differ.
	 */
	public tcResultSet getCSVReportData(ReportInput reportInput) throws tcAPIException 
	{
		if (InputPreprocessor.validateInput)
		{				
			InputPreprocessor.validate("reportInput","com.selmedor.xl.vo.report.ReportInput",reportInput,null,null);
		}		
		if (InputPreprocessor.validateEncode)
		{				
			reportInput = (com.selmedor.xl.vo.report.ReportInput) InputPreprocessor.encode("reportInput","com.selmedor.xl.vo.report.ReportInput",reportInput,null,null);
		}
		
		
		boolean status = false;
		long startTime;
		long endTime;
		try{
	        try 
	        {
	          AuditEngine.getAuditEngine(getDataBase()).startTransaction("getCSVReportData", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
			startTime = System.currentTimeMillis();
			tcResultSet apiReturnValue = super.getCSVReportData(reportInput);	
			endTime = System.currentTimeMillis();
			if(logger.isInfoEnabled()){
				logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"getCSVReportData "+ (endTime-startTime));
			}
			status = true;

			return apiReturnValue;
	} finally {
			AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
	}
	}	

	
	public tcResultSet findReportsFiltered(Map attributeMap, String[] fieldList )throws tcAPIException
	{
		if (InputPreprocessor.validateInput)
		{				
			InputPreprocessor.validate("attributeMap","java.util.Map",attributeMap,null,null);
			InputPreprocessor.validate("fieldList","java.lang.String[]",fieldList,null,null);
		}		
		if (InputPreprocessor.validateEncode)
		{				
			// Both arguments are validated before either is encoded. Each encode result is cast
			// back to its declared type, so encode must return a Map and a String[] respectively,
			// or a ClassCastException follows.
			attributeMap = (java.util.Map) InputPreprocessor.encode("attributeMap","java.util.Map",attributeMap,null,null);
			fieldList = (java.lang.String[]) InputPreprocessor.encode("fieldList","java.lang.String[]",fieldList,null,null);
		}
		
		
		boolean status = false;
		long startTime;
		long endTime;
		try{
        try 
        {
          AuditEngine.getAuditEngine(getDataBase()).startTransaction("findReportsFiltered", com.selmedor.xl.ejb.beansimpl.ReportOperationsBean.class.getName(),getDataBase());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
		startTime = System.currentTimeMillis();
		tcResultSet apiReturnValue = super.findReportsFiltered(attributeMap,fieldList);	
		endTime = System.currentTimeMillis();
		if(logger.isInfoEnabled()){
			logger.info("API Call: com.selmedor.xl.ejb.beansimpl.ReportOperationsBean" +"/"+"findReportsFiltered "+ (endTime-startTime));
		}
		status = true;

		return apiReturnValue;
} finally {
		AuditEngine.getAuditEngine(getDataBase()).finishTransaction(status,getDataBase());
}
	
		
	}
		
}

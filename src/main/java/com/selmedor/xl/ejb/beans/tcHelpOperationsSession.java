/*
 * Exposes tcHelpOperationsBean as a session bean and wraps both of its API methods in auditing and
 * timing. Lifecycle callbacks forward to the superclass. Each API method starts an audit
 * transaction on the bean's database and times the inherited call. It then logs the elapsed time
 * on the performance logger and closes the transaction in a finally block with a success flag.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcHelpOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcHelpOperationsSession extends tcHelpOperationsBean implements SessionBean
{
	private static Logger logger = Logger.getLogger("Xellerate.Performance");
  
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
  /**
   * Empty body with no superclass call.
   */
  public void unsetSessionContext()
  {
  }
  public void ejbRemove()
  	throws EJBException, RemoteException
  {
    super.ejbRemove();
  }
  
  public Map getHelpAbout()
  	throws tcAPIException
  {
  	Map returnVal = null;
  	// Neither method takes arguments, so the validation and encoding switches guard empty blocks.
  	if (InputPreprocessor.validateInput)
  	{
  	}
  	if (InputPreprocessor.validateEncode){
  	}
    // Stays false unless the inherited call returns normally, so an exception from super makes
    // finishTransaction record a failure.
    boolean stat = false;
    try{
    try {
    	// A failure to start the audit transaction is only printed, so the API call still runs
    	// without it.
    	com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getHelpAbout", "com.selmedor.xl.ejb.beansimpl.tcHelpOperationsBean", this.getDataBase());
    } catch (Exception _AuditEx_) {
    	_AuditEx_.printStackTrace();
    }
    long _S_ = System.currentTimeMillis();
    returnVal = super.getHelpAbout();
  	long _E_ = System.currentTimeMillis();
  	// Elapsed wall-clock milliseconds. For example, start 1000 and end 1042 logs 42, and the
  	// string is built only when info is enabled.
  	if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcHelpOperationsBean/getHelpAbout " + (_E_ - _S_));
    stat = true;
    return returnVal;
    } finally {
      // Runs after both a return and an exception. Unlike the start call it is not guarded, so an
      // exception here propagates and replaces the method's outcome.
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
  
  public String getSortValue()
  	throws tcAPIException
  {
  	String returnVal = null;
  	if (InputPreprocessor.validateInput)
  	{
  	}
  	if (InputPreprocessor.validateEncode){
  	}
    // Same audit, timing and success-flag sequence as getHelpAbout, applied to the inherited
    // getSortValue.
    boolean stat = false;
    try{
    try {
    	com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getSortValue", "com.selmedor.xl.ejb.beansimpl.tcHelpOperationsBean", this.getDataBase());
    } catch (Exception _AuditEx_) {
    	_AuditEx_.printStackTrace();
    }
    long _S_ = System.currentTimeMillis();
    returnVal = super.getSortValue();
  	long _E_ = System.currentTimeMillis();
  	if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcHelpOperationsBean/getSortValue " + (_E_ - _S_));
    stat = true;
    return returnVal;
    } finally {
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
}

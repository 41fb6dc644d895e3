/*
 * Exposes tcITResourceDefinitionOperationsBean as a session bean, with lifecycle callbacks
 * forwarded to the superclass. Each of the two lookup methods first passes its input through the
 * global InputPreprocessor switches. It then runs the inherited lookup inside an audit transaction
 * on the bean's database and logs the elapsed time on the performance logger. The transaction is
 * closed in a finally block with a flag that is true only when the lookup returned normally.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.tcITResourceDefinitionOperationsBean;
import com.selmedor.xl.preprocess.input.InputPreprocessor;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcITResourceDefinitionOperationsSession extends tcITResourceDefinitionOperationsBean implements SessionBean
{
	private static Logger logger = Logger.getLogger("Xellerate.Performance");
  
  /**
   * Explicit no-argument constructor with an empty body.
   */
  public tcITResourceDefinitionOperationsSession()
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
  
  public tcResultSet getITResourceDefinition(Map phAttributeList)
  	throws tcAPIException
  {
  	tcResultSet returnVal = null;
  	if (InputPreprocessor.validateInput)
  	{
  		// Runs only when the global validateInput switch is on. The map is checked under its
  		// parameter name and declared type, with both trailing arguments passed as null.
  		InputPreprocessor.validate("phAttributeList", "java.util.Map", phAttributeList, null, null);
  	}
  	if (InputPreprocessor.validateEncode){
  		// When encoding is on, the caller's map is replaced by the encoded result, cast back to
  		// Map, so the superclass lookup sees the encoded version.
  		phAttributeList = (Map)InputPreprocessor.encode("phAttributeList", "java.util.Map", phAttributeList, null, null);
  	}
    // Remains false if the lookup throws, so the finally block reports the transaction as failed.
    boolean stat = false;
    try{
    try {
    	// Audit start failures are printed and swallowed, so the lookup proceeds even without an
    	// open transaction.
    	com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getITResourceDefinition", "com.selmedor.xl.ejb.beansimpl.tcITResourceDefinitionOperationsBean", this.getDataBase());
    } catch (Exception _AuditEx_) {
    	_AuditEx_.printStackTrace();
    }
    long _S_ = System.currentTimeMillis();
    returnVal = super.getITResourceDefinition(phAttributeList);
  	long _E_ = System.currentTimeMillis();
  	// Logs the duration in milliseconds. For example, a start of 5000 and an end of 5013 logs 13.
  	if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceDefinitionOperationsBean/getITResourceDefinition " + (_E_ - _S_));
    stat = true;
    return returnVal;
    } finally {
      // Always runs. An exception thrown by finishTransaction is not caught and overrides the
      // result or the lookup's exception.
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
  
  public tcResultSet getITResourceDefinitionParameters(long phITResourceDefinitionKey)
  	throws tcITResourceDefinitionNotFoundException, tcAPIException
  {
  	tcResultSet returnVal = null;
  	// The key is a primitive long, and the validation and encoding blocks are empty, so it reaches
  	// the superclass unchanged.
  	if (InputPreprocessor.validateInput)
  	{
  	}
  	if (InputPreprocessor.validateEncode){
  	}
    // Same audit and timing sequence as getITResourceDefinition. A
    // tcITResourceDefinitionNotFoundException from super still runs the finally block with the
    // flag false.
    boolean stat = false;
    try{
    try {
    	com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("getITResourceDefinitionParameters", "com.selmedor.xl.ejb.beansimpl.tcITResourceDefinitionOperationsBean", this.getDataBase());
    } catch (Exception _AuditEx_) {
    	_AuditEx_.printStackTrace();
    }
    long _S_ = System.currentTimeMillis();
    returnVal = super.getITResourceDefinitionParameters(phITResourceDefinitionKey);
  	long _E_ = System.currentTimeMillis();
  	if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcITResourceDefinitionOperationsBean/getITResourceDefinitionParameters " + (_E_ - _S_));
    stat = true;
    return returnVal;
    } finally {
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
}

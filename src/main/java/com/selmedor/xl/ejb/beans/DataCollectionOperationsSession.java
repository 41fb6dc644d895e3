/*
 * Wraps each bean call in an audit transaction and logs how long it ran. The audit transaction
 * opens first. The superclass method runs between two clock readings, and its elapsed time in
 * milliseconds goes to the performance logger. The transaction is always finished in the finally
 * block. It is marked successful only when the call returned normally. The lifecycle methods pass
 * straight to the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.ejb.beansimpl.DataCollectionOperationsBean;

import java.rmi.RemoteException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session facade that wraps each superclass call in an audit transaction and logs its elapsed
 * time.
 */
public class DataCollectionOperationsSession extends DataCollectionOperationsBean implements SessionBean
{
  /**
   * The logger is shared by all instances; timing lines are built only when its info level is on.
   */
  private static Logger logger = Logger.getLogger("Xellerate.Performance");

  public void ejbActivate() throws EJBException, RemoteException
  {
    super.ejbActivate();
  }

  public void ejbPassivate() throws EJBException, RemoteException
  {
    super.ejbPassivate();
  }

  public void setSessionContext(SessionContext ctx) throws EJBException
  {
    super.setSessionContext(ctx);
  }

  public void unsetSessionContext()
  {
  }

  public void ejbRemove() throws EJBException, RemoteException
  {
    super.ejbRemove();
  }

  public void performDataCollectionForSession(String sessionID) throws tcAPIException
  {
    // Set to true only after the superclass call returns, so an exception leaves it false for the
    // finish below.
    boolean stat = false;
    try {
      try {
        // A failure to start the audit transaction is printed and swallowed, so data collection
        // still runs without it.
        AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("performDataCollectionForSession", "com.selmedor.xl.ejb.beansimpl.DataCollectionOperationsBean", this.getDataBase());
      } catch (Exception _AuditEx_) {
        _AuditEx_.printStackTrace();
      }
      // Only the superclass call is timed, not the audit calls around it.
      long _S_ = System.currentTimeMillis();
      super.performDataCollectionForSession(sessionID);
      long _E_ = System.currentTimeMillis();
      if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.DataCollectionOperationsBean/performDataCollectionForSession " + (_E_ - _S_));
      stat = true;
    } finally {
      // Runs on success and on failure; stat false reports a failed call and lets the exception
      // continue to the caller.
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
}

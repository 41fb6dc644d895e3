/*
 * Wraps each call to the entitlements bean in an audit transaction and times it. For every
 * business method, an audit transaction named after the method and the bean class is started, and
 * a failure to start it is only printed. The superclass method then runs, and its duration in
 * milliseconds is logged at info level. The transaction is finished in a finally block with a flag
 * that is true only when the superclass call returned normally. The lifecycle methods delegate to
 * the superclass.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.ejb.beansimpl.tcEntitlementsOperationsBean;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session facade that wraps each superclass call in an audit transaction and logs its elapsed
 * time.
 */
public class tcEntitlementsOperationsSession extends tcEntitlementsOperationsBean implements SessionBean
{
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

  public long[] createEntitlementList(List entitlements) throws tcAPIException, tcInvalidAttributeException
  {
    // Stays false unless the superclass call returns, so the finally block can report a failed
    // call to the audit engine.
    boolean stat = false;
    try {
      try {
        // The operation name passed here carries the superclass's spelling, modfiy, as the audit
        // and log strings below do.
        AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("createEntitlementList", "com.selmedor.xl.ejb.beansimpl.tcEntitlementsOperationsBean", this.getDataBase());
      } catch (Exception _AuditEx_) {
        _AuditEx_.printStackTrace();
      }
      long _S_ = System.currentTimeMillis();
      // If this throws, the timing line is skipped and the exception reaches the caller after the
      // audit transaction is finished as failed.
      long[] returnVal = super.createEntitlementList(entitlements);
      long _E_ = System.currentTimeMillis();
      if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcEntitlementsOperationsBean/createEntitlementList " + (_E_ - _S_));
      stat = true;
      // The return inside try still runs the finally block, so the audit transaction is finished
      // before the keys reach the caller.
      return returnVal;
    } finally {
      // The audit engine is looked up again by database rather than kept from the start call.
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }

  public void modfiyEntitlementlist(List entitlements, tcDataSet selectedData) throws tcAPIException, tcInvalidAttributeException
  {
    boolean stat = false;
    try {
      try {
        AuditEngine.getAuditEngine(this.getDataBase()).startTransaction("modfiyEntitlementlist", "com.selmedor.xl.ejb.beansimpl.tcEntitlementsOperationsBean", this.getDataBase());
      } catch (Exception _AuditEx_) {
        _AuditEx_.printStackTrace();
      }
      long _S_ = System.currentTimeMillis();
      // Same audit and timing pattern as createEntitlementList, without a return value.
      super.modfiyEntitlementlist(entitlements, selectedData);
      long _E_ = System.currentTimeMillis();
      if (logger.isInfoEnabled()) logger.info("API Call: com.selmedor.xl.ejb.beansimpl.tcEntitlementsOperationsBean/modfiyEntitlementlist " + (_E_ - _S_));
      stat = true;
    } finally {
      AuditEngine.getAuditEngine(this.getDataBase()).finishTransaction(stat, this.getDataBase());
    }
  }
}

/*
 * Exposes the inherited RemoteManagerOperationsBean as a session bean, forwarding lifecycle
 * callbacks to the superclass and timing its one wrapped operation into the shared performance
 * logger.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.beansimpl.RemoteManagerOperationsBean;
import com.selmedor.xl.remotemanager.RMSData;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Bean implementation class for Enterprise Bean: RemoteManagerOperations
 */
public class RemoteManagerOperationsSession extends RemoteManagerOperationsBean implements SessionBean {
  private static Logger logger = Logger.getLogger("Xellerate.Performance");

  public RemoteManagerOperationsSession () {
    super();
  }
  public void ejbActivate() throws javax.ejb.EJBException {
    super.ejbActivate();
  }
  public void ejbPassivate() throws javax.ejb.EJBException {
    super.ejbPassivate();
  }
  public void setSessionContext(SessionContext sessionContext) throws javax.ejb.EJBException {
    super.setSessionContext(sessionContext);
  }
  /**
   * Body is empty and does not call the superclass.
   */
  public void unsetSessionContext() {
  }
  public void ejbRemove() throws javax.ejb.EJBException {
    super.ejbRemove();
  }
  /**
   * Unlike GCOperationsSession, this does no input preprocessing and opens no audit transaction;
   * it only times the superclass call in milliseconds, and if that call throws, nothing is logged.
   */
  public boolean isRMRunning(RMSData rmsdetails){
    long startTime=System.currentTimeMillis();  
  boolean tmpval= super.isRMRunning( rmsdetails);
    long endTime=System.currentTimeMillis();  	
	if (logger.isInfoEnabled())
	    logger.info("API Call: com.selmedor.xl.ejb.beansimpl.RemoteManagerOperationsBean/isRMRunning "+(endTime-startTime));

    return tmpval;
	  }
}

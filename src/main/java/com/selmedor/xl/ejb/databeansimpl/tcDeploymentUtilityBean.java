/*
 * Session bean that holds one tcDeploymentUtility per bean instance. ejbCreate builds the utility
 * and hands it the session context, exportDB and importDB delegate to it, and ejbRemove drops it.
 * Only importDB switches DirectDB on, and only for the length of the call.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.xl.dataobj.util.tcDeploymentUtility;
import com.selmedor.xl.util.DirectDB;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcDeploymentUtilityBean
  implements SessionBean
{
  private SessionContext context;
  private tcDeploymentUtility utility;


  public void ejbActivate() throws EJBException {}

  public void ejbPassivate() throws EJBException {}

  public void ejbRemove() throws EJBException
  {
     utility = null;
  }

  public void setSessionContext(SessionContext context) throws EJBException
  {
    this.context = context;
  }

  public SessionContext getSessionContext()
  {
     return this.context;
  }

  /**
   * Relies on the container calling setSessionContext before ejbCreate, as the EJB lifecycle
   * requires, so the utility receives a non-null context.
   */
  public void ejbCreate() throws CreateException
  {
     utility = new tcDeploymentUtility();
     utility.setEJBContext(getSessionContext());
  }

  public byte[] exportDB(String requestID, String[][] dbiMappings)
  {
    return getUtility().exportDB(requestID, dbiMappings);
  }

  public int importDB(String requestID, byte[] data)
  {
    try
    {
      DirectDB.useDirectDB();
      return getUtility().importDB(requestID, data);
    }
    finally
    {
      // Runs even when importDB throws, so the setting made by useDirectDB never outlives this
      // call.
      DirectDB.clear();
    }
  }

  private tcDeploymentUtility getUtility()
  {
     return utility;
  }
}

/*
 * Every container callback that SessionBean requires is implemented empty, so a subclass only has
 * to pass its text to this constructor.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Base of the test session bean: keeps the session context the container gives it and the text its
 * subclass names; it holds no other state to create, passivate or release.
 */
public abstract class tcUSRTestBaseBean implements SessionBean
{
  private SessionContext context;
  private String text;

  public tcUSRTestBaseBean(String text)
  {
    this.text = text;
  }

  public void ejbCreate()
    throws CreateException
  {
  }

  public void ejbActivate()
    throws EJBException
  {
  }

  public void ejbPassivate()
    throws EJBException
  {
  }

  public void ejbRemove()
    throws EJBException
  {
  }

  public void setSessionContext(SessionContext sessionContext)
    throws EJBException
  {
    // The container calls this before ejbCreate, so the context is already held when any business
    // method of the subclass runs.
    context = sessionContext;
  }
}

/*
 * Session bean that adds no business methods of its own: each SessionBean callback is forwarded to
 * the superclass unchanged. A static logger is looked up once when the class is initialised.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcUserProvisionObjectBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcUserProvisionObjectSession extends tcUserProvisionObjectBean
    implements SessionBean
{

    public tcUserProvisionObjectSession()
    {
    }

    public void ejbActivate()
        throws EJBException
    {
        super.ejbActivate();
    }

    public void ejbPassivate()
        throws EJBException
    {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext theContext)
        throws EJBException
    {
        super.setSessionContext(theContext);
    }

    /**
     * Does nothing and does not delegate to the superclass.
     */
    public void unsetSessionContext()
    {
    }

    public void ejbRemove()
        throws EJBException
    {
        super.ejbRemove();
    }

    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.Performance");
    }
}

/*
 * Turns the tcTOSBean data bean into an EJB session bean: ejbActivate, ejbPassivate,
 * setSessionContext and ejbRemove each forward unchanged to the same-named superclass method, so
 * all state and lifecycle handling come from tcTOSBean.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcTOSBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcTOSSession extends tcTOSBean
    implements SessionBean
{

    private static Logger logger = Logger.getLogger("Xellerate.Performance");

    public void ejbActivate()
        throws EJBException
    {
        super.ejbActivate();
    }

    /**
     * Runs before the container serialises the instance; the superclass decides what to release,
     * nothing is done here.
     */
    public void ejbPassivate()
        throws EJBException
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
        throws EJBException
    {
        super.ejbRemove();
    }
}

/*
 * Lets the container manage tcDataBaseBean as an EJB session bean. Activation, passivation,
 * context assignment and removal each defer to the matching superclass method, and this class
 * contributes no business methods.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcDataBaseBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcDataBaseSession extends tcDataBaseBean
    implements SessionBean
{


    private static Logger logger =
        Logger.getLogger("Xellerate.Performance");

    public tcDataBaseSession()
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

    public void setSessionContext(SessionContext context)
        throws EJBException
    {
        super.setSessionContext(context);
    }

    /**
     * This is the single lifecycle callback in the class that does not reach tcDataBaseBean.
     */
    public void unsetSessionContext()
    {
    }

    public void ejbRemove()
        throws EJBException
    {
        super.ejbRemove();
    }
}

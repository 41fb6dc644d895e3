/*
 * Turns tcARSBean into an EJB session bean. Activation, passivation, context setting and removal
 * go straight to the superclass, and this class adds no business methods of its own.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcARSBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcARSSession extends tcARSBean implements SessionBean
{


    private static Logger logger =
        Logger.getLogger("Xellerate.Performance");

    public tcARSSession()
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
     * Unlike the other lifecycle callbacks, this one does not forward to the superclass.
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

/*
 * Makes tcLKUBean usable as a session bean by forwarding the container's lifecycle callbacks to
 * it; all other behavior is inherited.
 */
package com.selmedor.xl.ejb.beans;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.databeansimpl.tcLKUBean;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcLKUSession extends tcLKUBean implements SessionBean {
    private static Logger logger = Logger.getLogger("Xellerate.Performance");


    public tcLKUSession() {
    }

    public void ejbActivate()
            throws EJBException {
        super.ejbActivate();
    }

    public void ejbPassivate()
            throws EJBException {
        super.ejbPassivate();
    }

    public void setSessionContext(SessionContext context)
            throws EJBException {
        super.setSessionContext(context);
    }

    /**
     * Left empty and, unlike the other callbacks, does not forward to tcLKUBean.
     */
    public void unsetSessionContext() {
    }

    public void ejbRemove()
            throws EJBException {
        super.ejbRemove();
    }
}

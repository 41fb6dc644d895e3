/*
 * Implements EJBContext for code that runs without a bean container, and supports only a few
 * operations. It gives the caller principal built from the user name and JNDI lookups under
 * java:comp/env. It also keeps a per-instance context data map and can mark the thread's user
 * transaction for rollback. Every other operation throws, so code given this context must not ask
 * it for homes, roles, timers, a UserTransaction or the rollback flag.
 */
package com.selmedor.xl.dataobj.util;

import java.security.Identity;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBContext;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.TimerService;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

/**
 * The context of a database handle opened for the user of the current operation outside any bean:
 * its caller is that user. It belongs to no bean, so there is no home, timer, role or transaction
 * of its own to give; a rollback marks the caller's own (user) transaction.
 */
public class XLEJBContext implements EJBContext
{
    private final String user;
    private final Map<String, Object> contextData = new HashMap<String, Object>();

    public XLEJBContext(String user)
    {
        this.user = user;
    }

    public Principal getCallerPrincipal()
    {
        // A new Principal on each call; getName and toString both return the user passed to the
        // constructor, null included.
        return new Principal()
        {
            public String getName()
            {
                return user;
            }

            public String toString()
            {
                return user;
            }
        };
    }

    public Object lookup(String name)
    {
        try
        {
            // Names are relative to java:comp/env, so lookup("jdbc/x") resolves
            // java:comp/env/jdbc/x; a new InitialContext is made on each call.
            return new InitialContext().lookup("java:comp/env/" + name);
        }
        catch (NamingException e)
        {
            // A failed lookup becomes an unchecked exception whose message is the name, with the
            // NamingException as cause, to match the signature that declares no checked exception.
            throw new IllegalArgumentException(name, e);
        }
    }

    public Map<String, Object> getContextData()
    {
        // Returns the same mutable map on each call, so everything holding this context shares its
        // entries.
        return contextData;
    }

    public Properties getEnvironment()
    {
        // Returns a fresh empty Properties on each call; changes made to it are not kept.
        return new Properties();
    }

    public boolean isCallerInRole(String role)
    {
        throw new IllegalStateException("No security roles outside a bean");
    }

    public EJBHome getEJBHome()
    {
        throw new IllegalStateException("No home outside a bean");
    }

    public EJBLocalHome getEJBLocalHome()
    {
        throw new IllegalStateException("No home outside a bean");
    }

    public UserTransaction getUserTransaction()
    {
        throw new IllegalStateException("No bean-managed transaction outside a bean");
    }

    /**
     * Outside a bean the caller owns its transaction: the user transaction under way on this thread is
     * marked for rollback (with none, each statement has committed on its own and nothing is held).
     */
    public void setRollbackOnly()
    {
        try
        {
            UserTransaction transaction = (UserTransaction) new InitialContext().lookup("java:comp/UserTransaction");
            // With no transaction on the thread the call does nothing.
            if (transaction.getStatus() != javax.transaction.Status.STATUS_NO_TRANSACTION)
                transaction.setRollbackOnly();
        }
        catch (NamingException | javax.transaction.SystemException e)
        {
            // A failed JNDI lookup or status query becomes an unchecked IllegalStateException with
            // the cause attached.
            throw new IllegalStateException("The caller's transaction cannot be marked for rollback", e);
        }
    }

    public boolean getRollbackOnly()
    {
        throw new IllegalStateException("No container-managed transaction outside a bean");
    }

    public TimerService getTimerService()
    {
        throw new IllegalStateException("No timer service outside a bean");
    }

    @SuppressWarnings("deprecation")
    public Identity getCallerIdentity()
    {
        throw new UnsupportedOperationException("Use getCallerPrincipal");
    }

    @SuppressWarnings("deprecation")
    public boolean isCallerInRole(Identity role)
    {
        throw new UnsupportedOperationException("Use isCallerInRole(String)");
    }
}

/*
 * Stands in for the session context the application server's EJB container gives a session bean
 * (javax.ejb.SessionContext): its caller is the user of the call running, the one the project's
 * login code authenticated; rollback marks the call's transaction, DirectDB's direct mode. The
 * beans here are container-managed, stateless and timer-less, so there is no user transaction,
 * timer, role mapping or web-service context to give.
 */
package host.ejb;

import com.selmedor.xl.util.DirectDB;

import java.security.Identity;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;
import javax.ejb.TimerService;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;
import javax.xml.rpc.handler.MessageContext;

class HostSessionContext implements SessionContext
{
    private final Object home;
    private final Object object;
    private final boolean local;
    private final Map<String, Object> contextData = new HashMap<String, Object>();

    HostSessionContext(Object home, Object object, boolean local)
    {
        this.home = home;
        this.object = object;
        this.local = local;
    }

    public Principal getCallerPrincipal()
    {
        Principal caller = EJBContainer.currentCaller();
        return caller != null ? caller : EJBContainer.ANONYMOUS;
    }

    public void setRollbackOnly()
    {
        DirectDB.setRollBackOnly();
    }

    public EJBHome getEJBHome()
    {
        if (local)
            throw new IllegalStateException("The bean has a local home only");
        return (EJBHome) home;
    }

    public EJBLocalHome getEJBLocalHome()
    {
        if (!local)
            throw new IllegalStateException("The bean has a remote home only");
        return (EJBLocalHome) home;
    }

    public EJBObject getEJBObject()
    {
        if (local)
            throw new IllegalStateException("The bean has a local view only");
        return (EJBObject) object;
    }

    public EJBLocalObject getEJBLocalObject()
    {
        if (!local)
            throw new IllegalStateException("The bean has a remote view only");
        return (EJBLocalObject) object;
    }

    /** A name of the bean's environment, java:comp/env/<name>. */
    public Object lookup(String name)
    {
        try
        {
            return new HostContext(null, null).lookup("java:comp/env/" + name);
        } catch (NamingException e)
        {
            throw new IllegalArgumentException(name, e);
        }
    }

    /**
     * One map serves every call of this bean, whereas a real container's context data belongs to a
     * single invocation and starts empty with each one.
     */
    public Map<String, Object> getContextData()
    {
        return contextData;
    }

    public Properties getEnvironment()
    {
        return new Properties();
    }

    /**
     * The mark cannot be read back here, whereas a real session context with container-managed
     * transactions returns it.
     */
    public boolean getRollbackOnly()
    {
        throw new IllegalStateException("This host does not report the rollback mark");
    }

    /**
     * Role checks fail here, whereas a real container answers them from the deployment's role
     * mapping.
     */
    public boolean isCallerInRole(String role)
    {
        throw new IllegalStateException("This host maps no security roles");
    }

    public UserTransaction getUserTransaction()
    {
        throw new IllegalStateException("Container-managed transactions only");
    }

    public TimerService getTimerService()
    {
        throw new IllegalStateException("No timer service for these beans");
    }

    public MessageContext getMessageContext()
    {
        throw new IllegalStateException("Not a web service endpoint");
    }

    public <T> T getBusinessObject(Class<T> businessInterface)
    {
        throw new IllegalStateException("No business interface view for these beans");
    }

    public Class getInvokedBusinessInterface()
    {
        throw new IllegalStateException("No business interface view for these beans");
    }

    public boolean wasCancelCalled()
    {
        throw new IllegalStateException("No asynchronous calls for these beans");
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

/*
 * Stands in for the application server's JNDI naming context. It holds, read-only:
 * - ejb/<Name>, <Name>HomeRemote: the remote home of the project's bean <Name>;
 * - ejb/<Name>Local, <Name>Local: its local home;
 * - ejb/SchedulerController: the remote home of the scheduler controller (scheduler.interfaces,
 *   bean scheduler.beans.SchedulerControllerSession); looked up while the scheduler is not running,
 *   it first deploys the scheduler as the server does, its start-up servlet SchedulerInitServlet
 *   (with the signing key store of xlconfig.xml's XLPKIProvider block, made by KeyStoreUtility
 *   where it is not there yet, as the installer makes it);
 * - the same under java:comp/env/ (the bean references of a component);
 * - jdbc/xlDS and jdbc/xlXAReportingDS (also under java:comp/env/): the database, an H2 data
 *   source made from the DirectDB block of xlconfig.xml (its stored procedure calls as
 *   StoredProcedureCalls makes them);
 * - java:comp/UserTransaction: the user transaction (HostUserTransaction);
 * - external/srqueues/...: the JMS connection factory and queues (HostMessaging).
 * A context made for a user (the environment's principal and password, checked by the factory)
 * hands out homes whose beans run as that user.
 */
package host.ejb;

import com.selmedor.xl.scheduler.deployment.webapp.SchedulerInitServlet;
import com.selmedor.xl.util.config.ConfigurationClient;

import java.io.File;
import java.math.BigInteger;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.sql.DataSource;

import oracle.iam.remote.config.util.KeyStoreUtility;

import org.h2.jdbcx.JdbcDataSource;

class HostContext implements Context
{
    private static final String COMPONENT_ENVIRONMENT = "java:comp/env/";

    private static DataSource dataSource;

    /** Held while the scheduler is deployed (the servlet itself locks on its class while it starts). */
    private static final Object SCHEDULER_DEPLOYMENT = new Object();

    private final Hashtable environment;
    private final Principal principal;

    HostContext(Hashtable environment, Principal principal)
    {
        this.environment = environment == null ? new Hashtable() : (Hashtable) environment.clone();
        this.principal = principal;
    }

    public Object lookup(String name) throws NamingException
    {
        String n = name.startsWith(COMPONENT_ENVIRONMENT) ? name.substring(COMPONENT_ENVIRONMENT.length()) : name;
        if (n.equals("jdbc/xlDS") || n.equals("jdbc/xlXAReportingDS"))
            return dataSource();
        if (name.equals("java:comp/UserTransaction"))
            return new HostUserTransaction();
        if (n.startsWith(HostMessaging.PREFIX))
            return HostMessaging.lookup(n);
        if (n.equals("ejb/SchedulerController") && !"STARTED".equals(SchedulerInitServlet.getStatus()))
            startScheduler();
        Object home = n.equals("ejb/SchedulerController") ? EJBContainer.home("SchedulerController",
                "com.selmedor.xl.scheduler.interfaces.SchedulerControllerHome",
                "com.selmedor.xl.scheduler.beans.SchedulerControllerSession", principal)
                : EJBContainer.home(n.startsWith("ejb/") ? n.substring("ejb/".length()) : n, principal);
        if (home == null)
            throw new NameNotFoundException(name);
        return home;
    }

    public Object lookup(Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    /**
     * Deploys the scheduler's start-up servlet, which starts the scheduler (see the class comment),
     * on a thread of its own as the server deploys it: outside the caller's bean call and transaction.
     */
    private static void startScheduler() throws NamingException
    {
        synchronized (SCHEDULER_DEPLOYMENT)
        {
            if ("STARTED".equals(SchedulerInitServlet.getStatus()))
                return;
            final Exception[] failure = new Exception[1];
            Thread deployment = new Thread("SchedulerInitServlet deployment") {
                public void run()
                {
                    try
                    {
                        deployScheduler();
                    } catch (Exception e)
                    {
                        failure[0] = e;
                    }
                }
            };
            deployment.start();
            try
            {
                deployment.join();
            } catch (InterruptedException e)
            {
                failure[0] = e;
            }
            if (failure[0] != null)
            {
                NamingException failed = new NamingException("The scheduler did not start: " + failure[0]);
                failed.setRootCause(failure[0]);
                throw failed;
            }
        }
    }

    private static void deployScheduler() throws Exception
    {
        ConfigurationClient.ComplexSetting pki = ConfigurationClient.getComplexSettingByPath("Security.XLPKIProvider");
        ConfigurationClient.ComplexSetting store = pki.getComplexSetting("KeyStore");
        File keyStore = store.getConfigurationFile("Location", "default-keystore.jks");
        ConfigurationClient.ComplexSetting key = pki.getComplexSetting("Keys.PrivateKey");
        if (!keyStore.exists())
            KeyStoreUtility.createKeyStore(store.getString("Password", null), key.getString("Password", null),
                    key.getString("Alias", null), "xeltrusted", keyStore.getPath(),
                    new File(keyStore.getParentFile(), "xlserver.cert").getPath(),
                    new File(keyStore.getParentFile(), "xlserver.csr").getPath(), "CN=xlserver", BigInteger.ONE,
                    System.getProperty("java.home"));
        new SchedulerInitServlet().init(new ServletConfig() {
            public String getServletName()
            {
                return "SchedulerInitServlet";
            }

            public ServletContext getServletContext()
            {
                return null;
            }

            public String getInitParameter(String name)
            {
                return null;
            }

            public Enumeration<String> getInitParameterNames()
            {
                return Collections.enumeration(Collections.<String>emptyList());
            }
        });
    }

    private static synchronized DataSource dataSource()
    {
        if (dataSource == null)
        {
            ConfigurationClient.ComplexSetting db = ConfigurationClient.getComplexSettingByPath("DirectDB");
            JdbcDataSource h2 = new JdbcDataSource();
            h2.setURL(db.getString("url", null));
            h2.setUser(db.getString("username", null));
            h2.setPassword(db.getString("password", null));
            dataSource = StoredProcedureCalls.wrap(h2);
        }
        return dataSource;
    }

    public Hashtable getEnvironment()
    {
        return (Hashtable) environment.clone();
    }

    /** Nothing to release: the homes handed out stay usable. */
    public void close()
    {
    }

    private static NamingException readOnly()
    {
        return new OperationNotSupportedException("The server's names are fixed");
    }

    public void bind(Name name, Object obj) throws NamingException
    {
        throw readOnly();
    }

    public void bind(String name, Object obj) throws NamingException
    {
        throw readOnly();
    }

    public void rebind(Name name, Object obj) throws NamingException
    {
        throw readOnly();
    }

    public void rebind(String name, Object obj) throws NamingException
    {
        throw readOnly();
    }

    public void unbind(Name name) throws NamingException
    {
        throw readOnly();
    }

    public void unbind(String name) throws NamingException
    {
        throw readOnly();
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
        throw readOnly();
    }

    public void rename(String oldName, String newName) throws NamingException
    {
        throw readOnly();
    }

    /**
     * Listing is refused, whereas a server's naming context enumerates its bindings; only names
     * known in advance can be looked up.
     */
    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
    {
        throw readOnly();
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException
    {
        throw readOnly();
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
    {
        throw readOnly();
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException
    {
        throw readOnly();
    }

    public void destroySubcontext(Name name) throws NamingException
    {
        throw readOnly();
    }

    public void destroySubcontext(String name) throws NamingException
    {
        throw readOnly();
    }

    public Context createSubcontext(Name name) throws NamingException
    {
        throw readOnly();
    }

    public Context createSubcontext(String name) throws NamingException
    {
        throw readOnly();
    }

    public Object lookupLink(Name name) throws NamingException
    {
        throw readOnly();
    }

    public Object lookupLink(String name) throws NamingException
    {
        throw readOnly();
    }

    /**
     * No name parser is given here, and below no names are composed, whereas a server's context
     * gives both; names reach lookup only as plain strings, and a Name only through its toString.
     */
    public NameParser getNameParser(Name name) throws NamingException
    {
        throw readOnly();
    }

    public NameParser getNameParser(String name) throws NamingException
    {
        throw readOnly();
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        throw readOnly();
    }

    public String composeName(String name, String prefix) throws NamingException
    {
        throw readOnly();
    }

    /**
     * The environment is fixed when the context is made: adding or removing a property fails,
     * whereas a server's context changes its environment and returns the old value.
     */
    public Object addToEnvironment(String propName, Object propVal) throws NamingException
    {
        throw readOnly();
    }

    public Object removeFromEnvironment(String propName) throws NamingException
    {
        throw readOnly();
    }

    /**
     * Unlike a server's context, this one does not return its full name.
     */
    public String getNameInNamespace() throws NamingException
    {
        throw readOnly();
    }
}

/*
 * A static registry and factory for server-wide resources. getService checks a concurrent map of
 * implementations, filled by registerService or by the first provider ServiceLoader finds. Failing
 * both, it builds a new Thor API client, which is never cached. The operational data source is
 * looked up through JNDI once and then held. Parser factories, metadata stores and configurations
 * are new objects on every call. getToplinkSession is simply getService for the persistence
 * Session type.
 */
package oracle.iam.platform;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Security.XLClientSecurityAssociation;
import Thor.API.Security.LoginHandler.LoginSession;

import com.selmedor.xl.util.LocalConfiguration;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.iam.platform.utils.Configuration;
import oracle.mds.core.MDSInstance;

import org.eclipse.persistence.sessions.Session;

/**
 * The server platform: the services by interface, the operational data source, XML parsers and
 * the persistence session.
 * <p>
 * A service is found, in this order: the implementation the host registered for the interface
 * (registerService); else the first provider the class path declares for it in
 * META-INF/services; else, for an API interface of the Thor API (tcXXXOperationsIntf), its client
 * (tcXXXOperationsClient) over the core server environment of xlconfig.xml, which reaches the
 * session bean through JNDI as the calling user. A service found is kept for later calls.
 */
public final class Platform {

    private static final String OPERATIONAL_DS = "java:comp/env/jdbc/xlDS";

    /**
     * Keyed by the type that was asked for. If two threads miss at the same moment, each runs the
     * ServiceLoader, and the later put is the one kept.
     */
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Null until the first successful getOperationalDS call; it is guarded by that method's class
     * lock.
     */
    private static DataSource operationalDS;

    private Platform() {
    }

    /**
     * Makes the implementation the one getService gives for the interface.
     */
    public static <T> void registerService(Class<T> serviceClass, T implementation) {
        // Replaces any earlier entry, including one cached from a ServiceLoader provider. A null
        // implementation makes put throw, because ConcurrentHashMap takes no null values.
        services.put(serviceClass, implementation);
    }

    public static <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            // Consulted only on a miss, and its first provider wins even when several are
            // declared.
            Iterator<T> providers = ServiceLoader.load(serviceClass).iterator();
            if (providers.hasNext()) {
                service = providers.next();
            } else if (serviceClass.isInterface() && tcUtilityOperationsIntf.class.isAssignableFrom(serviceClass)
                    && serviceClass.getName().endsWith("Intf")) {
                // Returns before the put below, so every call builds a new client carrying the
                // current thread's session.
                return serviceClass.cast(getAPIClient(serviceClass));
            } else {
                // Reached for a type that is not an API interface and has no registered or
                // declared implementation.
                throw new IllegalStateException("No implementation of " + serviceClass.getName() + " is registered");
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /**
     * A new client of the Thor API interface: the interface name with Client for Intf, built over
     * the core server environment, signed in as the login session of the calling thread (a
     * scheduled task's) or of the process, as the utility factory signs its clients in.
     */
    private static Object getAPIClient(Class<?> apiInterface) {
        String name = apiInterface.getName();
        String clientName = name.substring(0, name.length() - "Intf".length()) + "Client";
        Properties environment = LocalConfiguration.getLocalCoreServerConfiguration();
        LoginSession session = XLClientSecurityAssociation.getLoginSession();
        // The principal is added only when a session with a user name exists, and the credentials
        // only when that session also has a password. Otherwise the environment is used as
        // configured.
        if (session != null && session.getUserName() != null) {
            environment.put(Context.SECURITY_PRINCIPAL, session.getUserName());
            if (session.getPassword() != null)
                environment.put(Context.SECURITY_CREDENTIALS, session.getPassword());
        }
        try {
            // Properties extends Hashtable, so it fits the client's Hashtable constructor.
            return Class.forName(clientName).getConstructor(java.util.Hashtable.class)
                    .newInstance(environment);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make the client " + clientName + " of " + name, e);
        }
    }

    /**
     * The data source of the operational database (JNDI java:comp/env/jdbc/xlDS in the server's
     * naming context), looked up once.
     */
    public static synchronized DataSource getOperationalDS() {
        // Synchronized on the class, so concurrent first calls make a single lookup. A failed
        // lookup leaves the field null, and the next call tries again.
        if (operationalDS == null) {
            Properties env = LocalConfiguration.getLocalCoreServerConfiguration();
            // The server's own naming context, not the remote one the client settings name.
            env.remove(Context.PROVIDER_URL);
            env.remove(Context.INITIAL_CONTEXT_FACTORY);
            try {
                InitialContext ic = new InitialContext(env);
                try {
                    operationalDS = (DataSource) ic.lookup(OPERATIONAL_DS);
                } finally {
                    // Closed in a finally block, whether or not the lookup succeeds.
                    ic.close();
                }
            } catch (NamingException e) {
                throw new IllegalStateException("Cannot look up " + OPERATIONAL_DS, e);
            }
        }
        return operationalDS;
    }

    /**
     * A new parser factory; callers set it up for their own use.
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory() {
        // Each caller gets its own factory, so settings made by one caller never reach another.
        return DocumentBuilderFactory.newInstance();
    }

    /**
     * The metadata store: the XML documents under metadata/ on the class path.
     */
    public static MDSInstance getMDSInstance() {
        // A new MDSInstance over "metadata" on every call; nothing is cached.
        return new MDSInstance("metadata");
    }

    /**
     * The server configuration (xlconfig.xml).
     */
    public static Configuration getConfiguration() {
        // A new Configuration on every call as well.
        return new Configuration();
    }

    /**
     * The persistence session of the operational database, as the host registered it.
     */
    public static Session getToplinkSession() {
        // Cached after the first lookup like any other service. Session is not a Thor API
        // interface, so with nothing registered or declared this throws IllegalStateException.
        return getService(Session.class);
    }
}

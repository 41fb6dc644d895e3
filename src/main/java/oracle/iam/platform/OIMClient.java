/*
 * Wraps a naming environment and an optional login session to hand out server services by
 * interface type. getService takes one of three routes. Thor API interfaces ending in Intf get a
 * matching Client class built by reflection, remote bean interfaces get a bean created through the
 * home of a companion Util class, and any other type goes to Platform.getService. The first two
 * routes pass a per-call copy of the environment from getServiceEnvironment. Once login has stored
 * a session, those routes also wrap the result in a proxy that runs each call under that session.
 * So login must come before getService for the services to act as the user; services obtained
 * earlier stay unwrapped.
 */
package oracle.iam.platform;

import Thor.API.Base.SecurityInvocationHandler;
import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Security.ClientLoginUtility;
import Thor.API.Security.LoginHandler.LoginSession;

import com.selmedor.xl.util.config.ConfigurationClient;

import java.lang.reflect.Proxy;
import java.security.PrivilegedAction;
import java.util.Hashtable;

import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.security.auth.login.LoginException;

/**
 * A client of the server over a naming environment. It hands out the server's services by
 * interface: an interface of the Thor API (tcXXXOperationsIntf) as its client tcXXXOperationsClient
 * over the environment; a session bean's remote interface (an EJBObject) as a bean its home
 * creates, the home found through the interface's XUtil class; any other interface as the
 * platform's service for it. Once a user has logged in, the API clients and beans run their calls
 * as that user; on an "oracle" application server (xlconfig.xml appServerName) the naming
 * environment also carries the user's name and password, as the server's naming service expects.
 */
public class OIMClient {

    /**
     * Never modified here, because getServiceEnvironment copies it for each service, so the
     * credentials it adds never change this map.
     */
    private Hashtable environment;

    /**
     * Null until a login succeeds; asLoggedInUser, getBean and getServiceEnvironment all branch on
     * it.
     */
    private LoginSession loginSession;

    public OIMClient(Hashtable environment) {
        this.environment = environment;
    }

    protected Hashtable getEnvironment() {
        return environment;
    }

    protected void setLoginSession(LoginSession loginSession) {
        this.loginSession = loginSession;
    }

    /**
     * Logs the user in over the environment; the services handed out afterwards run as that user.
     * A refused login throws and changes nothing.
     */
    public void login(String userName, char[] password) throws LoginException {
        // ClientLoginUtility.login runs before the setter, so if it throws, any earlier session is
        // kept.
        setLoginSession(ClientLoginUtility.login(environment, userName, new String(password)));
    }

    /** As login(String, char[]). */
    public void login(String userName, String password) throws LoginException {
        login(userName, password == null ? null : password.toCharArray());
    }

    public <T> T getService(Class<T> serviceClass) {
        // Also checks isInterface and the Intf suffix, because getAPIClient strips exactly four
        // characters from the name to build the client class name.
        if (serviceClass.isInterface() && tcUtilityOperationsIntf.class.isAssignableFrom(serviceClass)
                && serviceClass.getName().endsWith("Intf")) {
            return asLoggedInUser(serviceClass, getAPIClient(serviceClass));
        }
        // Checked second, so a type that meets both tests takes the API-client route.
        if (serviceClass.isInterface() && EJBObject.class.isAssignableFrom(serviceClass)) {
            return asLoggedInUser(serviceClass, getBean(serviceClass));
        }
        // Everything else, including classes, goes to the platform lookup with no login wrapping.
        return Platform.getService(serviceClass);
    }

    /**
     * A new tcXXXClient for the interface tcXXXIntf, built over the environment.
     */
    private Object getAPIClient(Class<?> apiInterface) {
        String name = apiInterface.getName();
        // For example, com.x.tcFooIntf has 15 characters; dropping the last 4 leaves com.x.tcFoo,
        // which gives com.x.tcFooClient.
        String clientName = name.substring(0, name.length() - "Intf".length()) + "Client";
        try {
            // The client class needs a public constructor that takes a Hashtable. Any reflective
            // failure, including a missing class, becomes an IllegalStateException that names both
            // classes.
            return Class.forName(clientName).getConstructor(Hashtable.class).newInstance(getServiceEnvironment());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make the client " + clientName + " of " + name, e);
        }
    }

    /**
     * A new bean of the remote interface X, created by the home that XUtil.getHome(environment)
     * looks up; the lookup and create run as the logged-in user.
     */
    private Object getBean(final Class<?> remoteInterface) {
        // run cannot throw checked exceptions, so failures are returned as values here and
        // rethrown outside the action.
        PrivilegedAction action = new PrivilegedAction() {
            public Object run() {
                try {
                    // For com.x.Foo, this calls the static com.x.FooUtil.getHome(Hashtable) and
                    // then the home's no-argument create().
                    Object home = Class.forName(remoteInterface.getName() + "Util")
                            .getMethod("getHome", Hashtable.class).invoke(null, getServiceEnvironment());
                    return home.getClass().getMethod("create").invoke(home);
                } catch (Exception e) {
                    return e;
                }
            }
        };
        // With no session, the action runs directly as the current caller.
        Object bean = loginSession == null ? action.run() : loginSession.runAs(action);
        // Turns a failure carried back from the action into an IllegalStateException, with the
        // original exception as the cause.
        if (bean instanceof Exception) {
            throw new IllegalStateException("Cannot create the bean of " + remoteInterface.getName(), (Exception) bean);
        }
        return bean;
    }

    private Hashtable getServiceEnvironment() {
        // A shallow copy made on each call, so the credentials added below apply only to this
        // service.
        Hashtable serviceEnvironment = new Hashtable(environment);
        // Credentials are added only when a session exists and the configured appServerName, which
        // defaults to "default", equals the single value checked here.
        if (loginSession != null
                && ConfigurationClient.getConfigurationClient().getString("appServerName", "default").equals("oracle")) {
            serviceEnvironment.put(Context.SECURITY_PRINCIPAL, loginSession.getUserName());
            serviceEnvironment.put(Context.SECURITY_CREDENTIALS, loginSession.getPassword());
        }
        return serviceEnvironment;
    }

    /**
     * Without a session, the implementor is only cast, and its calls run as whoever makes them.
     * With a session, a dynamic proxy for this one interface passes each call to
     * SecurityInvocationHandler along with the session and the implementor.
     */
    private <T> T asLoggedInUser(Class<T> serviceClass, Object implementor) {
        if (loginSession == null) {
            return serviceClass.cast(implementor);
        }
        return serviceClass.cast(Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class[] {serviceClass},
                new SecurityInvocationHandler(loginSession, implementor)));
    }
}

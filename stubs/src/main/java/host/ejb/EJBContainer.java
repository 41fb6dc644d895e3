/*
 * Stands in for the application server's EJB container: it serves the project's own session
 * beans in this JVM. A home is a proxy of the home interface com.selmedor.xl.ejb.interfaces.<Name>Home
 * (or <Name>LocalHome); its create() makes the bean com.selmedor.xl.ejb.beans.<Name>Session, or the
 * data bean com.selmedor.xl.ejb.databeansimpl.<Name>Bean where no session bean has that name, gives
 * it a session context and calls ejbCreate, and returns a proxy of the remote (or local) interface
 * that hands each call on to the bean's method of the same signature.
 *
 * Security: a call runs as the user its home was looked up for (a context made with the user's
 * password), else as the caller of the bean call running on this thread; a call with neither is
 * refused, except on tcUnauthenticatedOperations, which serves callers before their login.
 * Transactions: the outermost call on a thread runs in DirectDB's direct mode, one connection
 * committed at its end, rolled back when the bean marked it so or failed with a system exception.
 */
package host.ejb;

import com.selmedor.xl.util.DirectDB;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.security.Principal;

import javax.ejb.AccessLocalException;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;
import javax.ejb.EJBObject;
import javax.ejb.SessionContext;

final class EJBContainer
{
    private static final String INTERFACES = "com.selmedor.xl.ejb.interfaces.";
    private static final String SESSION_BEANS = "com.selmedor.xl.ejb.beans.";
    private static final String DATA_BEANS = "com.selmedor.xl.ejb.databeansimpl.";

    /** The bean that serves callers who have not logged in yet. */
    private static final String UNAUTHENTICATED = "tcUnauthenticatedOperations";

    /** The caller of an unauthenticated call, as the bean's session context gives it (the application server's name). */
    static final Principal ANONYMOUS = new User("<anonymous>");

    /** The user of the bean call running on this thread; null outside calls and in anonymous ones. */
    private static final ThreadLocal caller = oracle.iam.platform.context.ContextManager.CALLER;

    private EJBContainer()
    {
    }

    static Principal currentCaller()
    {
        return (Principal) caller.get();
    }

    /**
     * The home bound under an EJB name (the part after ejb/): tcXXX, tcXXXLocal, tcXXXHomeRemote.
     * principal is the user the lookup's context logged in, or null. Returns null when no home
     * interface or no bean answers to the name.
     */
    static Object home(String name, Principal principal)
    {
        boolean local = false;
        if (name.endsWith("HomeRemote"))
        {
            name = name.substring(0, name.length() - "HomeRemote".length());
        }
        else if (name.endsWith("Local")
                && load(INTERFACES + name.substring(0, name.length() - "Local".length()) + "LocalHome") != null)
        {
            name = name.substring(0, name.length() - "Local".length());
            local = true;
        }
        Class homeInterface = load(INTERFACES + name + (local ? "LocalHome" : "Home"));
        Class beanClass = load(SESSION_BEANS + name + "Session");
        if (beanClass == null)
            beanClass = load(DATA_BEANS + name + "Bean");
        return home(name, homeInterface, beanClass, local, principal);
    }

    /**
     * The remote home of a bean outside the packages above: home and bean named in full. Returns
     * null when either class is not there.
     */
    static Object home(String name, String homeInterface, String beanClass, Principal principal)
    {
        return home(name, load(homeInterface), load(beanClass), false, principal);
    }

    private static Object home(String name, Class homeInterface, Class beanClass, boolean local, Principal principal)
    {
        if (homeInterface == null || beanClass == null)
            return null;
        return Proxy.newProxyInstance(homeInterface.getClassLoader(), new Class[] { homeInterface },
                new Home(name, beanClass, local, principal));
    }

    private static Class load(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    /**
     * Runs one bean method as the given user (null: anonymous), in the thread's transaction or a
     * new one, and gives back what the method returns or throws.
     */
    private static Object call(Principal user, Object bean, Method method, Object[] args) throws Throwable
    {
        Object outer = caller.get();
        boolean begin = !DirectDB.isDirectDB();
        caller.set(user);
        if (begin)
            DirectDB.useDirectDB();
        try
        {
            return method.invoke(bean, args);
        } catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            if (begin && (t instanceof RuntimeException || t instanceof Error))
                DirectDB.setRollBackOnly();
            throw t;
        } finally
        {
            caller.set(outer);
            if (begin)
                DirectDB.clear();
        }
    }

    /** The answers every proxy gives to the methods of Object. */
    private static Object objectMethod(Object proxy, Method method, Object[] args, String description)
    {
        if (method.getName().equals("equals"))
            return Boolean.valueOf(proxy == args[0]);
        if (method.getName().equals("hashCode"))
            return Integer.valueOf(System.identityHashCode(proxy));
        return description;
    }

    /** A home: create() makes a bean; a home has nothing else to give here. */
    private static class Home implements InvocationHandler
    {
        private final String name;
        private final Class beanClass;
        private final boolean local;
        private final Principal principal;

        Home(String name, Class beanClass, boolean local, Principal principal)
        {
            this.name = name;
            this.beanClass = beanClass;
            this.local = local;
            this.principal = principal;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            if (method.getDeclaringClass() == Object.class)
                return objectMethod(proxy, method, args, (local ? "local home " : "home ") + name);
            if (!method.getName().equals("create"))
                throw failure(method.getName() + " is not served by the home of " + name);

            Principal user = principal != null ? principal : currentCaller();
            checkAccess(user);
            Object bean;
            try
            {
                bean = beanClass.newInstance();
            } catch (Exception e)
            {
                CreateException ce = new CreateException(beanClass.getName() + ": " + e);
                ce.initCause(e);
                throw ce;
            }
            Bean handler = new Bean(this, proxy, bean);
            Object object = Proxy.newProxyInstance(method.getReturnType().getClassLoader(),
                    new Class[] { method.getReturnType() }, handler);
            HostSessionContext context = new HostSessionContext(proxy, object, local);
            call(user, bean, beanClass.getMethod("setSessionContext", new Class[] { SessionContext.class }),
                    new Object[] { context });
            call(user, bean, beanClass.getMethod("ejbCreate", new Class[0]), new Object[0]);
            return object;
        }

        /** Refuses a call without a user, but on the bean for callers not logged in yet. */
        void checkAccess(Principal user) throws AccessException
        {
            if (user != null || name.equals(UNAUTHENTICATED))
                return;
            String message = name + " needs a logged-in user";
            if (local)
                throw new AccessLocalException(message);
            throw new AccessException(message);
        }

        /** A failure of the container as the view sees one: RemoteException or EJBException. */
        Exception failure(String message)
        {
            return local ? (Exception) new EJBException(message) : new RemoteException(message);
        }
    }

    /** One bean behind its remote or local interface. */
    private static class Bean implements InvocationHandler
    {
        private final Home home;
        private final Object homeProxy;
        private final Object bean;

        Bean(Home home, Object homeProxy, Object bean)
        {
            this.home = home;
            this.homeProxy = homeProxy;
            this.bean = bean;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            Class declaring = method.getDeclaringClass();
            if (declaring == Object.class)
                return objectMethod(proxy, method, args, home.name + " bean");
            String name = method.getName();
            if (declaring == EJBObject.class || declaring == EJBLocalObject.class)
            {
                if (name.equals("getEJBHome") || name.equals("getEJBLocalHome"))
                    return homeProxy;
                if (name.equals("isIdentical"))
                    return Boolean.valueOf(proxy == args[0]);
                if (!name.equals("remove"))
                    throw home.failure(name + " is not served for session bean " + home.name);
                name = "ejbRemove";
            }

            Principal user = home.principal != null ? home.principal : currentCaller();
            home.checkAccess(user);
            Method target;
            try
            {
                target = bean.getClass().getMethod(name, method.getParameterTypes());
            } catch (NoSuchMethodException e)
            {
                throw home.failure(bean.getClass().getName() + " has no method " + name);
            }
            return call(user, bean, target, args);
        }
    }

    /** A logged-in user as the caller principal. */
    static class User implements Principal, Serializable
    {
        private final String name;

        User(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public String toString()
        {
            return name;
        }

        public boolean equals(Object o)
        {
            return o instanceof User && ((User) o).name.equals(name);
        }

        public int hashCode()
        {
            return name.hashCode();
        }
    }
}

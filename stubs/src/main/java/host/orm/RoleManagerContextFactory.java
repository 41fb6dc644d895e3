/*
 * Stands in for the naming service of the outside role-manager server: the initial context factory
 * the role manager's IT resource names (its initialContextFactory parameter). Every name looked up
 * gives the home of the role-manager server stand-in (RoleManagerServer), as the server's JNDI
 * gives its ServerHome under the path the IT resource's ormServerJNDI names.
 */
package host.orm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class RoleManagerContextFactory implements InitialContextFactory
{
    public Context getInitialContext(final Hashtable environment)
    {
        return (Context) Proxy.newProxyInstance(RoleManagerContextFactory.class.getClassLoader(),
                new Class[] { Context.class }, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (method.getName().equals("lookup"))
                            return RoleManagerServer.home();
                        if (method.getName().equals("close"))
                            return null;
                        if (method.getName().equals("getEnvironment"))
                            return environment;
                        // Every other context call, such as bind, list or rename, is refused here,
                        // where a JNDI context would serve it.
                        throw new OperationNotSupportedException(method.getName());
                    }
                });
    }
}

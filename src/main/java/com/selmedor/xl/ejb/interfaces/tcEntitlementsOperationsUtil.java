/*
 * Finds the remote or local home of the entitlements bean; both public getters pass their JNDI
 * name and home class to lookupHome. That method opens an InitialContext on the given environment,
 * looks the name up and calls PortableRemoteObject.narrow only for types extending
 * java.rmi.Remote, so only the remote home is narrowed. The local home is cast directly.
 */
package com.selmedor.xl.ejb.interfaces;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for finding the entitlements bean's home interfaces through JNDI.
 */
public class tcEntitlementsOperationsUtil
{
    private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo)
        throws NamingException
    {
        InitialContext initialContext = new InitialContext(environment);
        try
        {
            Object objRef = initialContext.lookup(jndiName);
            if (java.rmi.Remote.class.isAssignableFrom(narrowTo))
                return PortableRemoteObject.narrow(objRef, narrowTo);
            return objRef;
        }
        finally
        {
            // Runs whether the lookup succeeds or throws, so no context stays open after either
            // getter returns.
            initialContext.close();
        }
    }

    public static tcEntitlementsOperationsHome getHome(Hashtable environment)
        throws NamingException
    {
        return (tcEntitlementsOperationsHome)lookupHome(environment, tcEntitlementsOperationsHome.JNDI_NAME, tcEntitlementsOperationsHome.class);
    }

    public static tcEntitlementsOperationsLocalHome getLocalHome(Hashtable environment)
        throws NamingException
    {
        return (tcEntitlementsOperationsLocalHome)lookupHome(environment, tcEntitlementsOperationsLocalHome.JNDI_NAME, tcEntitlementsOperationsLocalHome.class);
    }
}

/*
 * Looks up the remote or local home of the data collection bean through a new InitialContext built
 * from the caller's environment. Both getters go through lookupHome, which narrows the result with
 * PortableRemoteObject only when the requested type extends java.rmi.Remote. The remote home is
 * therefore usable over RMI-IIOP, while the local home is returned exactly as the lookup found it.
 */
package com.selmedor.xl.ejb.interfaces;

import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Static helper for finding the data collection bean's home interfaces through JNDI.
 */
public class DataCollectionOperationsUtil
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
            // Closed in finally, so a failed lookup or a failed narrow does not leave the context
            // open.
            initialContext.close();
        }
    }

    public static DataCollectionOperationsHome getHome(Hashtable environment)
        throws NamingException
    {
        return (DataCollectionOperationsHome)lookupHome(environment, DataCollectionOperationsHome.JNDI_NAME, DataCollectionOperationsHome.class);
    }

    public static DataCollectionOperationsLocalHome getLocalHome(Hashtable environment)
        throws NamingException
    {
        return (DataCollectionOperationsLocalHome)lookupHome(environment, DataCollectionOperationsLocalHome.JNDI_NAME, DataCollectionOperationsLocalHome.class);
    }
}

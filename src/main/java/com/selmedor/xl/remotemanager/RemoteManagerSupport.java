/*
 * Looks up an RMRemote in two steps: a JNDI lookup of the service name, then a narrow of whatever
 * was bound there to RMRemote. Each step maps its failure to its own exception type, and only the
 * lookup failure is logged.
 */
package com.selmedor.xl.remotemanager;

import com.selmedor.util.logging.Logger;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Hands out the remote manager bound under a service name at a naming URL (the "URL" and
 * "Service Name" properties of a Remote Manager server, RMSData), looked up through the host's
 * JNDI. A manager that cannot be reached is a RemoteException; a name bound to something that is
 * not a remote manager is an RMRemoteException.
 */
public class RemoteManagerSupport {

    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public static RMRemote getRemoteManager(String url, String serviceName) throws RemoteException, RMRemoteException {
        Hashtable env = new Hashtable();
        // With a null url no provider URL is set, and the initial context uses its environment's
        // default.
        if (url != null) {
            env.put(Context.PROVIDER_URL, url);
        }
        Object bound;
        try {
            InitialContext ctx = new InitialContext(env);
            try {
                bound = ctx.lookup(serviceName);
            } finally {
                // Closed in finally so the context is released whether the lookup succeeds or
                // throws.
                ctx.close();
            }
        } catch (NamingException e) {
            logger.error("Remote manager " + serviceName + " at " + url + " not reachable: " + e.getMessage());
            throw new RemoteException("Remote manager " + serviceName + " at " + url + " not reachable", e);
        }
        try {
            return (RMRemote) PortableRemoteObject.narrow(bound, RMRemote.class);
        } catch (ClassCastException e) {
            throw new RMRemoteException(serviceName + " at " + url + " is not a remote manager", e);
        }
    }
}

/*
 * Looks up the scheduler controller home under its global JNDI name and narrows the result to the
 * home type.
 */
package com.selmedor.xl.scheduler.interfaces;

/**
 * Locates the scheduler controller home through JNDI (SchedulerUtil.getSchedulerEJBInstance).
 */
public class SchedulerControllerUtil {

    /**
     * @return com.selmedor.xl.scheduler.interfaces.SchedulerControllerHome
     */
    public static SchedulerControllerHome getHome(
        java.util.Hashtable initialContextProperties)
        throws javax.naming.NamingException {
        // A null properties table gives the default environment; the context is closed after the lookup.
        javax.naming.InitialContext ic = new javax.naming.InitialContext(initialContextProperties);

        try {
            Object objRef = ic.lookup(SchedulerControllerHome.JNDI_NAME);

            // Narrowing is needed for RMI-IIOP references, where a plain cast can fail. A bound
            // object of another type gives ClassCastException, and a failed lookup propagates as
            // NamingException after the context is closed.
            return (SchedulerControllerHome) javax.rmi.PortableRemoteObject.narrow(objRef,
                    SchedulerControllerHome.class);
        } finally {
            ic.close();
        }
    }
}

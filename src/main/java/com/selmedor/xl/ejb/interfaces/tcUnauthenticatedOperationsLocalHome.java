package com.selmedor.xl.ejb.interfaces;

/**
 * Defines the local home interface for tcUnauthenticatedOperations. This
 * interface exposes APIs that can be used internally by Thor - for example, from
 * the Login Console, self registeration module, or reset forgotten
 * password module. Note that users are NOT login into an AUSR context in this
 * case - they just have access to supporting APIs for authenticating with Thor.
 */

public interface tcUnauthenticatedOperationsLocalHome extends
        javax.ejb.EJBLocalHome {

    /**
     * Local-view name in java:comp/env. It only resolves within the same application with a
     * matching ejb-local-ref.
     */
    public static final java.lang.String COMP_NAME = "java:comp/env/ejb/tcUnauthenticatedOperationsLocal";
    /**
     * Global JNDI name for the local home. Local homes are reachable only in the same JVM.
     */
    public static final java.lang.String JNDI_NAME =  "ejb/tcUnauthenticatedOperationsLocal";

    /**
     * Creates an instance of session bean.
     * @throws javax.ejb.CreateException
     */
    public com.selmedor.xl.ejb.interfaces.tcUnauthenticatedOperationsLocal create()
            throws javax.ejb.CreateException;
}

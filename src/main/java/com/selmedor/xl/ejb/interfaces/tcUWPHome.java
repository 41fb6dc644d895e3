package com.selmedor.xl.ejb.interfaces;

    /**
     * Home interface for Enterprise Bean: tcUWP
     */
    public interface tcUWPHome extends javax.ejb.EJBHome {

        /**
         * Name in the caller's java:comp/env namespace. It only resolves where a matching ejb-ref
         * is declared.
         */
        public static final java.lang.String COMP_NAME = "java:comp/env/ejb/tcUWP";

        /**
         * Global JNDI name that tcUWPUtil looks up.
         */
        public static final java.lang.String JNDI_NAME = "ejb/tcUWP";

        /**
         * Creates an instance of session bean.
         */
        public com.selmedor.xl.ejb.interfaces.tcUWP create(

        )
                throws javax.ejb.CreateException, java.rmi.RemoteException;


    }

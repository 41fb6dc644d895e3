package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home for the tcPDF bean; tcPDFUtil looks it up by JNDI_NAME.
 */
public interface tcPDFHome extends EJBHome
{
    /**
     * COMP_NAME is the lookup string in the component environment.
     */
    
    public final static String COMP_NAME = "java:comp/env/ejb/tcPDF";
    
    /**
     * JNDI_NAME is the lookup string to use if the Home is being obtained via a direct JNDI lookup.
     */

    public final static String JNDI_NAME = "ejb/tcPDF";
    
    /**
     * Creates an instance of the EJB. 
     */ 
    public tcPDF create() throws CreateException, RemoteException;
}

/*
 * Local EJB home for the property operations bean, found under JNDI_NAME or COMP_NAME; create
 * returns a tcPropertyOperationsLocal for in-server calls.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcPropertyOperationsLocalHome extends EJBLocalHome
{

   public static final String COMP_NAME = "java:comp/env/" + "ejb/"
            + "tcPropertyOperationsLocal";

   public static final String JNDI_NAME = "ejb/tcPropertyOperationsLocal";

   public tcPropertyOperationsLocal create() throws CreateException;

}

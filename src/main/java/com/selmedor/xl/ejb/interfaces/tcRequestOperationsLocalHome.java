/*
 * Local EJB home whose create() returns a tcRequestOperationsLocal, found through the JNDI names
 * below.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface tcRequestOperationsLocalHome extends EJBLocalHome {

   /**
    * Same reference as JNDI_NAME, prefixed with the component environment context java:comp/env.
    */
   String COMP_NAME="java:comp/env/ejb/tcRequestOperationsLocal";
   String JNDI_NAME="ejb/tcRequestOperationsLocal";
   tcRequestOperationsLocal create()
      throws CreateException;
}

/*
 * Remote home for tcSUG, found under JNDI_NAME or through the component environment, where create
 * returns a tcSUG.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSUGHome extends EJBHome 
{

   static final String COMP_NAME="java:comp/env/ejb/tcSUG";
   static final String JNDI_NAME="ejb/tcSUG";

   public tcSUG create() throws CreateException, RemoteException;

}

/*
 * Remote home for tcSTA; tcSTAUtil looks it up under JNDI_NAME, and create returns a tcSTA.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSTAHome extends EJBHome 
{

   static final String COMP_NAME="java:comp/env/ejb/tcSTA";
   static final String JNDI_NAME="ejb/tcSTA";

   public tcSTA create() throws CreateException, RemoteException;

}

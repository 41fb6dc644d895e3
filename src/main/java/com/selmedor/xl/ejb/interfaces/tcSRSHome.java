/*
 * Remote home for tcSRS; tcSRSUtil looks it up under JNDI_NAME, and create returns a tcSRS.
 */
package com.selmedor.xl.ejb.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface tcSRSHome extends EJBHome 
{

   static final String COMP_NAME="java:comp/env/ejb/tcSRS";
   static final String JNDI_NAME="ejb/tcSRS";

   public tcSRS create() throws CreateException, RemoteException;

}

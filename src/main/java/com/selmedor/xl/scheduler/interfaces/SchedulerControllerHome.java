/*
 * Home interface of the scheduler controller bean with the names it is bound under: COMP_NAME in
 * the component's own java:comp/env context, and JNDI_NAME in the global context that
 * SchedulerControllerUtil searches.
 */
package com.selmedor.xl.scheduler.interfaces;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * The home of the scheduler controller session bean (SchedulerUtil.getSchedulerEJBInstance).
 */
public interface SchedulerControllerHome extends EJBHome {

	public final static String COMP_NAME="java:comp/env/ejb/SchedulerController";
	public final static String JNDI_NAME="ejb/SchedulerController";

	public SchedulerController create()
		throws CreateException, RemoteException;
}

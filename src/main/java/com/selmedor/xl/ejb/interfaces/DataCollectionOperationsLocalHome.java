/*
 * Local home found under JNDI_NAME, or under COMP_NAME in the component's own environment; create
 * returns the local view of the data collection bean.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface DataCollectionOperationsLocalHome extends EJBLocalHome
{
	public static final String COMP_NAME="java:comp/env/ejb/DataCollectionOperationsLocal";
	public static final String JNDI_NAME="ejb/DataCollectionOperationsLocal";

	public DataCollectionOperationsLocal create()
		throws CreateException;
}

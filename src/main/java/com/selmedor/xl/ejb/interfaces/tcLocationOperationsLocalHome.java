/*
 * Local home whose create() declares only CreateException. tcLocationOperationsUtil.getLocalHome()
 * finds it under COMP_NAME, while getLocalHome(environment) uses JNDI_NAME.
 */
package com.selmedor.xl.ejb.interfaces;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Represents the tcLocationOperationsLocalHome object.
 */
public interface tcLocationOperationsLocalHome extends EJBLocalHome {
	static final String COMP_NAME = "java:comp/env/ejb/tcLocationOperationsLocal";
	static final String JNDI_NAME = "ejb/tcLocationOperationsLocal";
	
	tcLocationOperationsLocal create() throws CreateException;

}

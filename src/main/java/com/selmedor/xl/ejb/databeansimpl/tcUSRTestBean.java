/*
 * Session bean that passes the fixed string "hello bean" to tcUSRTestBaseBean and calls the
 * superclass ejbCreate.
 */
package com.selmedor.xl.ejb.databeansimpl;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUSRTestBean extends tcUSRTestBaseBean implements SessionBean {

	public tcUSRTestBean() {
		super("hello bean");
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}

}

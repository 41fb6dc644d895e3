/*
 * Session bean built on tcTableDataObjectBase under the name tcUSR. It writes one debug line each
 * time an instance is constructed.
 */
package com.selmedor.xl.ejb.databeansimpl;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.util.logging.LoggerMessages;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class tcUSRBean extends com.selmedor.xl.ejb.databeansimpl.tcTableDataObjectBase implements SessionBean {
	
	/**
	 * A single static logger on the Xellerate.Server channel is shared by every instance of this
	 * bean.
	 */
	private static Logger logger = Logger.getLogger("Xellerate.Server");

	public tcUSRBean() {
		super("tcUSR");
		// This runs after the superclass constructor, so the line is logged only if that
		// constructor returns normally.
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcUSERBean:tcUSRBean"));
	}
	
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
	}
}

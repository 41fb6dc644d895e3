/*
 * Wraps the inherited export operations so each runs with DirectDB switched on and has its elapsed
 * time logged, without any audit transaction or input preprocessing. Every business method calls
 * DirectDB.useDirectDB(), invokes the superclass with its arguments unchanged and logs the
 * milliseconds taken on the Xellerate.Performance logger. It then calls DirectDB.clear() in a
 * finally block. The lifecycle callbacks forward to the superclass, and unsetSessionContext is
 * empty.
 */
package com.selmedor.xl.ejb.beans;

import Thor.API.Exceptions.tcAPIException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean;
import com.selmedor.xl.util.DirectDB;

import java.rmi.RemoteException;
import java.util.Collection;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class tcExportOperationsSession extends tcExportOperationsBean implements SessionBean {
	
	private static Logger logger = Logger.getLogger("Xellerate.Performance");

	public void ejbActivate()
	throws EJBException,
	RemoteException {
		super.ejbActivate();
	}

	public void ejbPassivate()
	throws EJBException,
	RemoteException {
		super.ejbPassivate();
	}

	public void setSessionContext(SessionContext context)
	throws EJBException {
		super.setSessionContext(context);
	}

	public void unsetSessionContext() {
	}

	public void ejbRemove()
	throws EJBException,
	RemoteException {
		super.ejbRemove();
	}

	public Collection getExportView()
	throws tcAPIException {
		try{
			// Switched on inside the try, so if the superclass throws, the finally block still
			// calls clear before the exception leaves.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.getExportView();
		long perfEnd = System.currentTimeMillis();
		// Logged only on a normal return; a call that started at 2000 and ended at 2310 appends
		// 310 to the method path.
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/getExportView ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
		// Runs on every exit path, so each useDirectDB() call above is followed by clear() whether
		// the superclass returned or threw.
		DirectDB.clear();
	}

	}

	public String getExportXML(Collection collection, String description)
	throws tcAPIException {
		try{
			// The collection and description are handed over unchanged, and the returned XML
			// string is not inspected here.
			DirectDB.useDirectDB();
		long perfStart = System.currentTimeMillis();
		String toBeReturned;
		toBeReturned = super.getExportXML(collection, description);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/getExportXML ").append(perfEnd - perfStart).toString());
		String result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection getDependencies(Collection collection)
	throws tcAPIException {
		try {
			// If the superclass throws tcAPIException, no timing line is written, but
			// DirectDB.clear() still runs first.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.getDependencies(collection);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/getDependencies ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection findObjects(String objectType, String objectName) throws tcAPIException {
		try {
			// Both strings go to the superclass unchanged; this wrapper applies no validation or
			// encoding.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.findObjects(objectType, objectName);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/findObjects ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection retrieveCategories() throws tcAPIException {
		try {
			// Takes no arguments, so the wrapper adds only the DirectDB toggle and the timing log.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.retrieveCategories();
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/retrieveCategories ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection retrieveChildren(Collection collection) throws tcAPIException {
		try {
			// The collection passes straight to the superclass under the same DirectDB bracket.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.retrieveChildren(collection);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/retrieveChildren ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection retrieveDependencyTree(Collection collection)
	throws tcAPIException {
		try {
			// Same bracket as retrieveChildren; only the superclass method and the logged path
			// differ.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.retrieveDependencyTree(collection);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/retrieveDependencyTree ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally {
			DirectDB.clear();
	}

	}

	public Collection arrangeSelectionAsATree(Collection collection) throws tcAPIException {
		try {
			// The last wrapper follows the same order: enable DirectDB, call, log on success,
			// clear in finally.
			DirectDB.useDirectDB();
			long perfStart = System.currentTimeMillis();
			Collection toBeReturned;
		toBeReturned = super.arrangeSelectionAsATree(collection);
		long perfEnd = System.currentTimeMillis();
		if(logger.isInfoEnabled())
			logger.info((new StringBuffer()).append("API Call: com.selmedor.xl.ejb.beansimpl.tcExportOperationsBean/arrangeSelectionAsATree ").append(perfEnd - perfStart).toString());
		Collection result = toBeReturned; return result;
	}finally{
			DirectDB.clear();
	}

	}
}

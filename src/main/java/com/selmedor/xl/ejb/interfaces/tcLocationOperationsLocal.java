/*
 * In-JVM counterpart of tcLocationOperations. It has the same five queries and the same checked
 * exceptions, except RemoteException, because EJBLocalObject calls do not cross RMI and pass
 * arguments such as the filter Map by reference.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

public interface tcLocationOperationsLocal extends EJBLocalObject {

	public tcResultSet findLocations(Map filter) throws tcAPIException;

	public tcResultSet findLocationsFiltered(Map filter, String[] columns)
		throws tcAPIException;

	public tcResultSet findSites(Map filter) throws tcAPIException;

	public tcResultSet getListOfSites(long locationKey)
		throws tcAPIException, tcLocationNotFoundException;

	public String[] getUserLocationRoles() throws tcAPIException;
	
}

/*
 * Remote EJB interface for location queries. It offers Map-filtered searches for locations and
 * sites, a location search limited to chosen columns, the sites of one location by numeric key,
 * and user location roles as strings. Each call declares tcAPIException and RemoteException;
 * getListOfSites also declares tcLocationNotFoundException.
 */
package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBObject;

public interface tcLocationOperations  extends EJBObject {

	public Thor.API.tcResultSet findLocations(Map filter)
		throws tcAPIException, RemoteException;

	public Thor.API.tcResultSet findLocationsFiltered(Map filter, String[] columns)
		throws tcAPIException, RemoteException;

	public tcResultSet findSites(Map filter)
		throws tcAPIException, RemoteException;

	public tcResultSet getListOfSites(long locationKey)
		throws tcAPIException, tcLocationNotFoundException, RemoteException;
		
	public String[] getUserLocationRoles()
		throws tcAPIException, RemoteException;

}

package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Same operations as tcLocationOperations but in-process, so nothing throws RemoteException.
 */
public interface tcLocationOperationsLocal extends EJBLocalObject {

	public tcResultSet findLocations(Map map) throws tcAPIException;

	public tcResultSet findLocationsFiltered(Map map, String[] strings)
		throws tcAPIException;

	public tcResultSet findSites(Map map) throws tcAPIException;

	/**
	 * Throws tcLocationNotFoundException when the given key has no match.
	 */
	public tcResultSet getListOfSites(long paramLong)
		throws tcAPIException, tcLocationNotFoundException;

	public String[] getUserLocationRoles() throws tcAPIException;
	
}

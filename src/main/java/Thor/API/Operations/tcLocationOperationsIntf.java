/*
 * Declares the location and site lookups that tcLocationOperationsClient forwards to a local or
 * remote component. Results come back as tcResultSet, except getUserLocationRoles, which returns
 * role names as a String array.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

public interface tcLocationOperationsIntf extends tcUtilityOperationsIntf {
	public tcResultSet findLocations(Map fields)throws tcAPIException,tcAPIException;
	public tcResultSet findLocationsFiltered(Map fields, String[] attributes)throws tcAPIException,tcAPIException;
	public tcResultSet findSites(Map fields)throws tcAPIException,tcAPIException;
	public tcResultSet getListOfSites(long key)
			throws tcAPIException, tcLocationNotFoundException,tcAPIException;
	public String[] getUserLocationRoles() throws tcAPIException,tcAPIException;
}

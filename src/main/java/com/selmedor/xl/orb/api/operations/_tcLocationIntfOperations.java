/*
 * Declares the location lookups an implementer must add to the inherited utility operations:
 * attribute searches over tcMapping name/value pairs, one narrowed by a field list, a site search,
 * the sites for one location key, and the caller's location roles.
 */
package com.selmedor.xl.orb.api.operations;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcLocationNotFoundException;

import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;

public abstract interface _tcLocationIntfOperations extends com.selmedor.xl.orb.api.operations._tcUtilityIntfOperations
{


	public abstract tcDataSetData findLocations(tcMapping[] attributes)
			throws tcAPIException;


	public abstract tcDataSetData findLocationsFiltered(tcMapping[] attributes,
			String[] fields) throws tcAPIException;


	public abstract tcDataSetData findSites(tcMapping[] attributes) throws tcAPIException;


	public abstract tcDataSetData getListOfSitesData(long locationKey) throws tcAPIException,
			tcLocationNotFoundException;


	public abstract String[] getUserLocationRoles()
			throws tcAPIException;
}

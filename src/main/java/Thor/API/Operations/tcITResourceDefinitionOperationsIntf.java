/*
 * Declares the IT resource definition lookups: a search by a criteria map, and a parameter listing
 * for one definition key that may report the definition as not found.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcITResourceDefinitionNotFoundException;
import Thor.API.tcResultSet;

import java.util.Map;

public interface tcITResourceDefinitionOperationsIntf
	extends tcUtilityOperationsIntf
{
		
	public tcResultSet getITResourceDefinition(Map criteria) 
			throws tcAPIException, tcAPIException;
	
	public tcResultSet getITResourceDefinitionParameters(long key)
	throws tcITResourceDefinitionNotFoundException, tcAPIException, tcAPIException;
}

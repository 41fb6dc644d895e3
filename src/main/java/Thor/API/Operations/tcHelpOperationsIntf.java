/*
 * Declares the two help calls, the about map and the sort value, that tcHelpOperationsClient
 * forwards to a remote or local bean.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;

import java.util.Map;

 public interface tcHelpOperationsIntf
        extends tcUtilityOperationsIntf
 
{
		public Map getHelpAbout() 
			throws tcAPIException, tcAPIException;

		public String getSortValue() 
			throws tcAPIException, tcAPIException;
 }

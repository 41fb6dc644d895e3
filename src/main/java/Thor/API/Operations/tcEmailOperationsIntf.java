/*
 * Declares the email queries the client implements. They find definitions by a criteria map and
 * read subjects by email key. Bodies and sender addresses take an email key paired with a request
 * key. A last query returns a group's address.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidEmailTypeException;
import Thor.API.Exceptions.tcNoEmailAddressException;
import Thor.API.tcResultSet;

import java.util.Map;

public abstract interface tcEmailOperationsIntf extends tcUtilityOperationsIntf {

	public abstract tcResultSet findEmailDefinition(Map searchCriteria)
			throws tcAPIException, tcAPIException;

	/**
	 * Body lookups may also throw tcInvalidEmailTypeException, declared apart from the general
	 * tcAPIException.
	 */
	public abstract String getRequestEmailBody(long emailKey, long requestKey)
			throws tcAPIException, tcInvalidEmailTypeException, tcAPIException;

	public abstract String getProvisioningEmailBody(long emailKey, long requestKey)
			throws tcAPIException, tcInvalidEmailTypeException, tcAPIException;

	public abstract String getEmailSubject(long emailKey) throws tcAPIException,
			tcAPIException;

	public abstract String getRequestEmailFrom(long emailKey, long requestKey)
			throws tcAPIException, tcAPIException;

	public abstract String getProvisioningEmailFrom(long emailKey, long requestKey)
			throws tcAPIException, tcAPIException;

	public abstract String getEmailAddressForGroup(long groupKey)
			throws tcAPIException, tcNoEmailAddressException, tcAPIException;
}

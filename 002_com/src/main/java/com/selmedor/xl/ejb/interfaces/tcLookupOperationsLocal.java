package com.selmedor.xl.ejb.interfaces;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidColumnException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNoLookupException;
import Thor.API.tcResultSet;

import com.selmedor.xl.vo.ProvisioningData;

import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * In-process counterpart of tcLookupOperations with no RemoteException; several methods take their
 * arguments in a different order.
 */
public interface tcLookupOperationsLocal extends EJBLocalObject {

	public String getLookupCodeForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForEncoded(
		String lookupName,
		String encodedValue)
		throws tcAPIException, tcInvalidLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map mapCriteria)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map mapCriteria,
		long locationDescriptor,
		ProvisioningData provisioningData)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map mapCriteria,
		long locationDescriptor)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map mapCriteria,
		ProvisioningData provisioningData)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValues(String lookupName)
		throws tcAPIException, tcInvalidLookupException;

	public tcResultSet getLookupValues(String lookupName, Map mapCriteria)
		throws tcAPIException, tcInvalidLookupException;

	/**
	 * Order is lookupName, decoded, encoded, group, description, which differs from the remote
	 * addLookupValue.
	 */
	public void addLookupValue(
		String lookupName,
		String decoded,
		String encoded,
		String group,
		String description)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	/**
	 * Identifies the entry by encoded value, whereas the remote version takes the decoded value.
	 */
	public void removeLookupValue(String lookupName, String encoded)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	public void updateLookupValue(
		String decoded,
		String encoded,
		String lookupName,
		String description,
		String dependency,
		String group)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	public void addLookupCode(String lookupName)
		throws tcAPIException, tcDuplicateLookupCodeException;

	public void removeLookupCode(String lookupName)
		throws tcInvalidLookupException, tcAPIException;

	public void updateLookupCode(String lookupName, Map mapCriteria)
		throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException;

	/**
	 * The second argument is named columnName here, but it sits where the remote version has
	 * decoded.
	 */
	public void updateLookupValue(
		String lookupName,
		String columnName,
		Map mapCriteria)
		throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException, tcInvalidValueException;

	public String getDecodedValueForColumnEncodedValue(
		String columnName,
		String encodedValue)
		throws tcAPIException;

}

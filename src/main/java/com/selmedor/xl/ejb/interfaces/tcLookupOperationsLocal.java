/*
 * Declares the in-process lookup-table service that components reach through EJBLocalObject, so
 * calls carry no RemoteException. Queries return a tcResultSet and are keyed either by column name
 * or by lookup code. Column-keyed queries declare tcInvalidColumnException and
 * tcNoLookupException, while code-keyed ones declare tcInvalidLookupException. The void methods
 * create, change or remove lookup codes and their values.
 */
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

	/**
	 * Declares the same checked exceptions as the column-keyed value queries, but yields one
	 * String instead of a result set.
	 */
	public String getLookupCodeForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	/**
	 * Shortest of four getLookupValuesForColumn overloads; the others add a filter Map, then a
	 * long contextKey, a ProvisioningData, or both.
	 */
	public tcResultSet getLookupValuesForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForEncoded(
		String lookupCode,
		String encodedValue)
		throws tcAPIException, tcInvalidLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	/**
	 * Only overload taking both contextKey and ProvisioningData; the two that follow each keep
	 * just one of them.
	 */
	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		long contextKey,
		ProvisioningData provisioningData)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		long contextKey)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		ProvisioningData provisioningData)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException;

	/**
	 * Code-keyed queries declare tcInvalidLookupException in place of the column exceptions.
	 */
	public tcResultSet getLookupValues(String lookupCode)
		throws tcAPIException, tcInvalidLookupException;

	public tcResultSet getLookupValues(String lookupCode, Map filters)
		throws tcAPIException, tcInvalidLookupException;

	/**
	 * Order is lookupCode, decoded, encoded, group, description, which differs from the remote
	 * addLookupValue.
	 */
	public void addLookupValue(
		String lookupCode,
		String encodedValue,
		String decodedValue,
		String language,
		String country)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	/**
	 * Identifies the entry by encoded value, whereas the remote version takes the decoded value.
	 */
	public void removeLookupValue(String lookupCode, String encodedValue)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	/**
	 * This overload takes six Strings; the three-argument updateLookupValue below takes a Map, so
	 * the argument count selects the overload.
	 */
	public void updateLookupValue(
		String lookupCode,
		String existingValue,
		String newValue,
		String decodedValue,
		String language,
		String country)
		throws tcAPIException, tcInvalidLookupException, tcInvalidValueException;

	/**
	 * Unlike the value methods, declares tcDuplicateLookupCodeException and not
	 * tcInvalidLookupException.
	 */
	public void addLookupCode(String lookupCode)
		throws tcAPIException, tcDuplicateLookupCodeException;

	public void removeLookupCode(String lookupCode)
		throws tcInvalidLookupException, tcAPIException;

	public void updateLookupCode(String lookupCode, Map attributes)
		throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException;

	/**
	 * The second argument is named encodedValue here, but it sits where the remote version has
	 * decoded.
	 */
	public void updateLookupValue(
		String lookupCode,
		String encodedValue,
		Map attributes)
		throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException, tcInvalidValueException;

	/**
	 * Declares only tcAPIException, and the column name comes second, after the encoded value,
	 * unlike the column-first queries above.
	 */
	public String getDecodedValueForColumnEncodedValue(
		String encodedValue,
		String lookupColumn)
		throws tcAPIException;

}

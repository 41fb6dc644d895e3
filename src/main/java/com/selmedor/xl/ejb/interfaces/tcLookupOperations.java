/*
 * Remote EJB interface for lookup codes and their encoded and decoded value pairs. It reads values
 * by lookup code or by column name, with an optional filter Map, context key and ProvisioningData,
 * and it adds, updates and removes both codes and values. Every method declares tcAPIException and
 * RemoteException, and most add exceptions for an invalid column, lookup, value or attribute, a
 * missing lookup, or a duplicate code.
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

import javax.ejb.EJBObject;

public interface tcLookupOperations extends EJBObject {

	/**
	 * Four overloads below add filters, a contextKey, ProvisioningData, or both; all declare the
	 * same checked exceptions, so changing overloads leaves catch blocks as they are.
	 */
	public tcResultSet getLookupValuesForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException,
		       java.rmi.RemoteException;

	/**
	 * Puts the lookup code before the encoded value, whereas getDecodedValueForColumnEncodedValue
	 * puts the encoded value first.
	 */
	public tcResultSet getLookupValuesForEncoded(
		String lookupCode,
		String encodedValue)
		throws tcAPIException, tcInvalidLookupException,
		       java.rmi.RemoteException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters)
		throws java.rmi.RemoteException, tcAPIException,
		       tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		long contextKey,
		ProvisioningData provisioningData)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException,
		       java.rmi.RemoteException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		long contextKey)
		throws java.rmi.RemoteException, tcAPIException,
		       tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValuesForColumn(
		String columnName,
		Map filters,
		ProvisioningData provisioningData)
		throws java.rmi.RemoteException, tcAPIException,
		       tcInvalidColumnException, tcNoLookupException;

	public tcResultSet getLookupValues(String lookupCode)
		throws tcAPIException, tcInvalidLookupException,
		       java.rmi.RemoteException;

	public tcResultSet getLookupValues(String lookupCode, Map filters)
		throws tcAPIException, tcInvalidLookupException,
		       java.rmi.RemoteException;

	/**
	 * Parameter order here is decoded, encoded, decodedValue, description, dependency; the local
	 * interface orders addLookupValue differently, so match arguments by name.
	 */
	public void addLookupValue(
		String lookupCode,
		String encodedValue,
		String decodedValue,
		String language,
		String country)
		throws tcAPIException, tcInvalidLookupException,
		       tcInvalidValueException, java.rmi.RemoteException;

	public void removeLookupValue(String lookupCode, String encodedValue)
		throws tcAPIException, tcInvalidLookupException,
		       tcInvalidValueException, java.rmi.RemoteException;

	/**
	 * existingValue and newValue share one type, so swapping them compiles silently; the overload
	 * taking a Map changes a value through attributes instead.
	 */
	public void updateLookupValue(
		String lookupCode,
		String existingValue,
		String newValue,
		String decodedValue,
		String language,
		String country)
		throws tcAPIException, tcInvalidLookupException,
		       tcInvalidValueException, java.rmi.RemoteException;

	/**
	 * Declares tcDuplicateLookupCodeException rather than tcInvalidLookupException, unlike the
	 * other code-level methods.
	 */
	public void addLookupCode(String lookupCode)
		throws tcAPIException, tcDuplicateLookupCodeException,
		       java.rmi.RemoteException;

	public void removeLookupCode(String lookupCode)
		throws tcInvalidLookupException, tcAPIException,
		       java.rmi.RemoteException;

	/**
	 * Attributes travel in a raw Map, so wrong keys or value types are caught only at run time,
	 * declared as tcInvalidAttributeException.
	 */
	public void updateLookupCode(String lookupCode, Map attributes)
		throws tcInvalidLookupException, tcInvalidAttributeException,
		       tcAPIException, java.rmi.RemoteException;

	public void updateLookupValue(String lookupCode, String encodedValue, Map attributes)
		throws tcAPIException, tcInvalidLookupException,
		       tcInvalidAttributeException, tcInvalidValueException,
		       java.rmi.RemoteException;

	/**
	 * Declares fewer exceptions than the other column-based methods and returns a single String
	 * instead of a tcResultSet.
	 */
	public String getDecodedValueForColumnEncodedValue(
		String encodedValue,
		String lookupColumn)
		throws tcAPIException, java.rmi.RemoteException;
		
	public String getLookupCodeForColumn(String columnName)
		throws tcAPIException, tcInvalidColumnException, tcNoLookupException,
		       java.rmi.RemoteException; 
}

/*
 * Declares the lookup operations that tcLookupOperationsClient implements: reading lookup codes
 * and values by column or by code, and adding, updating and removing codes and values. The one
 * default method is built on getDecodedValueForColumnEncodedValue, so any implementation gets it
 * without extra code.
 */
package Thor.API.Operations;

import Thor.API.Base.tcUtilityOperationsIntf;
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

/**
 * Extends tcUtilityOperationsIntf, so implementations must also provide that interface's methods
 * besides the ones listed here.
 */
public interface tcLookupOperationsIntf
    extends tcUtilityOperationsIntf
{

    /**
     * Each abstract method here lists tcAPIException twice, which Java accepts. Implementations
     * may declare fewer exceptions, but no new checked ones.
     */
    public abstract String getLookupCodeForColumn(String columnName)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValuesForColumn(String columnName)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValuesForEncoded(String lookupCode, String encodedValue)
        throws tcAPIException, tcInvalidLookupException, tcAPIException;

    /**
     * The getLookupValuesForColumn overloads differ only in their optional extras (attribute map,
     * object type key, provisioning data). Java picks among them at compile time from the argument
     * types.
     */
    public abstract tcResultSet getLookupValuesForColumn(String columnName, Map attributes)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValuesForColumn(String columnName, Map attributes, long objectTypeKey, ProvisioningData pdata)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValuesForColumn(String columnName, Map attributes, long objectTypeKey)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValuesForColumn(String columnName, Map attributes, ProvisioningData pdata)
        throws tcAPIException, tcInvalidColumnException, tcNoLookupException, tcAPIException;

    public abstract tcResultSet getLookupValues(String lookupCode)
        throws tcAPIException, tcInvalidLookupException, tcAPIException;

    public abstract tcResultSet getLookupValues(String lookupCode, Map attributes)
        throws tcAPIException, tcInvalidLookupException, tcAPIException;

    public abstract void addLookupValue(String lookupCode, String encodedValue, String decodedValue, String sortOrder, String defaultEntry)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException;

    public abstract void removeLookupValue(String lookupCode, String value)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException;

    /**
     * There are two updateLookupValue overloads: this one takes six strings with the entry last,
     * and the one below takes the entry plus an attribute map.
     */
    public abstract void updateLookupValue(String lookupCode, String encodedValue, String decodedValue, String sortOrder, String defaultEntry, String value)
        throws tcAPIException, tcInvalidLookupException, tcInvalidValueException, tcAPIException;

    public abstract void addLookupCode(String lookupCode)
        throws tcAPIException, tcDuplicateLookupCodeException, tcAPIException;

    public abstract void removeLookupCode(String lookupCode)
        throws tcInvalidLookupException, tcAPIException, tcAPIException;

    public abstract void updateLookupCode(String lookupCode, Map attributes)
        throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException, tcAPIException;

    public abstract void updateLookupValue(String lookupCode, String value, Map attributes)
        throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException, tcInvalidValueException, tcAPIException;

    /**
     * Translates an encoded value of the lookup column (its lookup code) into its decoded form.
     */
    public abstract String getDecodedValueForColumnEncodedValue(String encodedValue, String lookupColumn)
        throws tcAPIException, tcAPIException;

    /**
     * The decode of the encoded value in the lookup of the code: the same lookup read as
     * getDecodedValueForColumnEncodedValue does it, whose server side takes the encoded value first
     * and the lookup code second.
     */
    public default String getDecodedValueForEncodedValue(String lookupCode, String encodedValue)
        throws tcAPIException
    {
        // Swaps the arguments into the delegate's order, so getDecodedValueForEncodedValue("L1",
        // "E1") becomes getDecodedValueForColumnEncodedValue("E1", "L1"). Any tcAPIException from
        // that call passes straight through.
        return getDecodedValueForColumnEncodedValue(encodedValue, lookupCode);
    }
}

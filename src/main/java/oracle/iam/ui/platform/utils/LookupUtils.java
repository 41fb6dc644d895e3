package oracle.iam.ui.platform.utils;

import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.iam.request.exception.RequestServiceException;
import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * A class to hold utility methods related to Lookup Records
 */
public class LookupUtils {

    /**
     * Return lookup code key - lookup decode value pairs for given a filtered lookup record decode.
     * @param: searchValue - lookup record decode
     * @param: lookupCode - unique identifier for lookup records of interest
     * @return: lookup code key - lookup decode value pairs
     */
    public static Map<String, String> getLookupValues(String searchValue, String lookupCode) {
        Map<String, String> filterMap = new HashMap<String, String>();
        // Filters on the decode column; the callers in these files pass "*" to select every
        // record.
        filterMap.put("Lookup Definition.Lookup Code Information.Decode", searchValue);
        try {
            return getLookupCodeValues(lookupCode, filterMap);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
    }
 
    /**
    * Return lookup code key - lookup decode value pairs for given a filtered lookup record code key
    * @param: searchValue - lookup record code key
    * @param: lookupCode - unique identifier for lookup records of interest
    * @return: lookup code key - lookup decode value pairs
    */
    public static Map<String, String> getLookupValuesFilteredByCodeKey(String searchValue, String lookupCode) {
        Map<String, String> filterMap = new HashMap<String, String>();
        filterMap.put("Lookup Definition.Lookup Code Information.Code Key", searchValue);
        try {
            return getLookupCodeValues(lookupCode, filterMap);
        } catch (RequestServiceException e) {
            throw new OIMRuntimeException(e);
        }
    }
 
    /**
    * Return Lookup code key value pair
    * @param: lookupCode - uniquely identifies the lookup records
    * @param: filterMap - filters used to get the resultset
    * @return: Lookup key value pair
    */
    private static Map<String, String> getLookupCodeValues(String lookupCode, Map<String, String> filterMap) throws RequestServiceException {
        // A repeated code key keeps only the decode of the last row read.
        Map<String, String> lookupValues = new HashMap<String, String>();
        tcLookupOperationsIntf lookupOperations = OIMClientFactory.getLookupOperations();
        try {
            tcResultSet rs = lookupOperations.getLookupValues(lookupCode, filterMap);
            int rowCount = rs.getRowCount();
            for (int rownum = 0; rownum < rowCount; rownum++) {
                rs.goToRow(rownum);
                String lookupValue = rs.getStringValue("Lookup Definition.Lookup Code Information.Code Key");
                String lookupValueDecoded = rs.getStringValue("Lookup Definition.Lookup Code Information.Decode");
                lookupValues.put(lookupValue, lookupValueDecoded);
            }
            return lookupValues;
        } catch (Exception e) {
            throw new OIMRuntimeException(e);
        }
    }
 
    /**
     * Returns lookup code key(code) given a lookup code & its translation
     * @param   lookupType      lookup code identifier
     * @param   value           translated lookup record value
     * @return                  lookup code key
     */
    public static String getCodeFromValue(String lookupType, String value) {
        if (lookupType == null || value == null) {
            return null;
        }
        String code = null;
        // Loads every record of the lookup and scans them, returning the first code whose decode
        // equals the value; null when none match.
        Map<String, String> lookupValues = getLookupValues("*", lookupType);
        Set<String> keys = lookupValues.keySet();
        for (String key : keys) {
            String meaning = lookupValues.get(key);
            // Throws NullPointerException if a record has a null decode.
            if (meaning.equals(value)) {
                code = key;
                break;
            }
        }
        return code;
    }
}

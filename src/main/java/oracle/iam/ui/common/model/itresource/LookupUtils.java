package oracle.iam.ui.common.model.itresource;

import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcResultSet;

import java.util.HashMap;
import java.util.Map;

import oracle.iam.ui.platform.exception.OIMRuntimeException;
import oracle.iam.ui.platform.model.common.OIMClientFactory;

/**
 * Lookup helpers that return a lookup's values as a plain map.
 */
public final class LookupUtils {

	private LookupUtils() {
		throw new AssertionError();
	}

	/**
	 * Returns a map containing lookup values for the given lookup code.
	 * 
	 * @param lookupCode
	 *            - lookup code whose values needs to be returned
	 * @return the map of lookup values
	 */
	public static Map<String, String> getLookupValuesMap(String lookupCode) {
		// HashMap accepts null keys and values, so rows with missing codes or decodes are kept. A
		// duplicate code key keeps the last decode.
		Map<String, String> lookupValues = new HashMap<String, String>();
		tcLookupOperationsIntf lookupOperations = OIMClientFactory.getLookupOperations();
		try {
			tcResultSet rs = lookupOperations.getLookupValues(lookupCode);
			// An unknown or empty lookup code gives an empty map unless the API itself throws.
			int rowCount = rs.getRowCount();
			for (int rownum = 0; rownum < rowCount; rownum++) {
				rs.goToRow(rownum);
				String lookupValue = rs.getStringValue("Lookup Definition" + "." + "Lookup Code Information"
						+ "." + "Code Key");
				String lookupValueDecoded = rs.getStringValue("Lookup Definition" + "."
						+ "Lookup Code Information" + "." + "Decode");
				lookupValues.put(lookupValue, lookupValueDecoded);
			}
		} catch (Exception e) {
			throw new OIMRuntimeException(e);
		}

		return lookupValues;

	}
}

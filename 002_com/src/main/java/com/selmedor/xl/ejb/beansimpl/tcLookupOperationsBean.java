/*
 * Serves as a session bean that reads and changes lookup data in the lku and lkv tables, and reads
 * form field settings from sdc, sdk and sdp. Public methods convert caller Maps with getMapping,
 * hand off to private methods that return tcDataSetData, and wrap the result in a tcMetaDataSet
 * bound to getDataBase(). Column and form field reads fall back in a fixed chain: an lku row with
 * lku_lookup_key, then the sdc/sdp field settings, then FormManagementMetaData. Every read passes
 * through filterEncryptedColumn, and data layer failures are logged and rethrown as
 * tcAPIException. Single writes go through tcLKU or tcLKV objects; the bulk methods run SQL
 * directly.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateLookupCodeException;
import Thor.API.Exceptions.tcFormFieldNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcInvalidColumnException;
import Thor.API.Exceptions.tcInvalidLookupException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNoLookupException;
import Thor.API.Exceptions.tcNotLookupFieldException;
import Thor.API.Operations.tcLookupOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcLKU;
import com.selmedor.xl.dataobj.tcLKV;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.CustomizedLookupQueries;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcColumn;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.StringUtil;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.vo.ProvisioningData;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import oracle.iam.platform.Platform;
import oracle.iam.platform.utils.OIMMessageResourcesUtil;

/**
 * 
 * This is the implementation class of the tcLookupOperations utility 
 * EJB class that contains methods required to perform various  
 * operations based on Lookups. 
 * 
 * 
 */
public class tcLookupOperationsBean extends tcBaseUtility implements SessionBean, tcLookupOperationsIntf {

	/**
	 * Shared static logger used by every method. Public paths log entry and exit at debug level
	 * and failures at error level, always through LoggerMessages templates keyed by the method
	 * name.
	 */
	private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

	/**
	 * This constructor calls tcBaseUtility's parameterized constructor
	 */
	public tcLookupOperationsBean() {
		// Passes a fixed description string to the tcBaseUtility constructor. The bean declares no
		// instance fields of its own, so each method gets its database handle from getDataBase()
		// on every call instead of caching it.
		super("Lookup Management API Class");
	}

	/**
	 * EJB create callback; does nothing.
	 * 
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * This method returns the lookup code for a given lookup column
	 * 
	 * @param strColumnName
	 *            Name of the Column for which the lookup code is required
	 * @return The lookup code
	 * @exception tcAPIException
	 *                Error occured while obtaining the lookup code
	 * @exception tcInvalidColumnException
	 *                Column is not a valid form field
	 * @exception tcNoLookupException
	 *                The column entered doesn't have a lookup
	 */
	public String getLookupCodeForColumn(String strColumnName) throws tcAPIException, 
			tcInvalidColumnException, tcNoLookupException {

		// Resolves the code in up to three stages. First, an lku row whose lku_type_string_key is
		// the column name and whose lku_lookup_key points at another lku row; that row's
		// lku_type_string_key is returned. Failing that, the 'Lookup Code' property of the form
		// field is read through getFormFieldLookupCode. Failing that, the FormManagementMetaData
		// attribute is used. Unlike getLookupValuesForColumnFilteredData, the name is used exactly
		// as passed, with no '~' replacement.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/getLookupCodeForColumn"));

		String msQuery = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		PreparedStatementUtil moLKUStmt = new PreparedStatementUtil();
		// Stays true only when the first query finds a row with a non-empty lku_lookup_key. Any
		// other outcome sends control to the form field fallback instead of throwing.
		boolean mbFoundLookup = true;

		try {
			msQuery = "select lku_key, lku_lookup_key from lku where lku_type_string_key = ?";
			moLKUStmt.setStatement(getDataBase(), msQuery);
			moLKUStmt.setString(1, strColumnName);
			moLKUStmt.execute();
			moLKUDataSet = moLKUStmt.getDataSet();
			// A missing lku row is not an error at this point, because the name may still be a
			// form field. It only clears the flag.
			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcLookupOperationsBean/getLookupCodeForColumn",
						"The Column Code '" + strColumnName + "' does not exist."));
				mbFoundLookup = false;
			} else {
				if (moLKUDataSet.getString("lku_lookup_key") == null
						|| moLKUDataSet.getString("lku_lookup_key").equals("")) {
					apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
							"tcLookupOperationsBean/getLookupCodeForColumn", "lku_lookup_key", "<null/''>"));
					apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", 
							"tcLookupOperationsBean/getLookupCodeForColumn",
							"The Column Code '" + strColumnName + "' does not have a lookup."));

					mbFoundLookup = false;
				}
			}
			// Second hop of the indirection: lku_lookup_key holds the lku_key of the lookup that
			// supplies the values. For example, a column row with lku_lookup_key 42 leads to the
			// lku row with lku_key 42, and that row's lku_type_string_key is the code returned.
			if (mbFoundLookup) {
				msQuery = "select lku_type_string_key from lku where lku_key = ?";
				moLKUStmt.setStatement(getDataBase(), msQuery);
				// The key is read from the first result before moLKUDataSet is reassigned two
				// lines below. Swapping these steps would bind a value from the wrong data set.
				moLKUStmt.setString(1, moLKUDataSet.getString("lku_lookup_key"));
				moLKUStmt.execute();
				moLKUDataSet = moLKUStmt.getDataSet();

				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
						"tcLookupOperationsBean/getLookupCodeForColumn"));
				return moLKUDataSet.getString("lku_type_string_key");
			} else {
				try {
					// getFormFieldLookupCode matches only on sdc_name and accepts only LookupField
					// and ComboBox fields. Its two failure exceptions decide which of the branches
					// below runs.
					return getFormFieldLookupCode(strColumnName);
				} catch (tcNotLookupFieldException notLookupExcpn) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", notLookupExcpn.isMessage));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", notLookupExcpn.getMessage()),
							notLookupExcpn);
					// A field that exists but is not a lookup field reaches the caller as
					// tcNoLookupException. It reuses the message text of the caught exception.
					throw new tcNoLookupException(notLookupExcpn.isMessage);
				} catch (tcFormFieldNotFoundException formFieldNotFoundExcpn) {
					apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
							formFieldNotFoundExcpn.getMessage()));
					Attribute moAttribute = null;
					FormManagementMetaData moFormsMetaData = null;
					Map moAttributeMap = null;
					PreparedStatementUtil moStmt = new PreparedStatementUtil();
					tcDataSet moDataSet = new tcDataSet();
					// The name is unknown to the sdc tables, so FormManagementMetaData is asked
					// for an attribute of the same name. A null attribute means the name is not a
					// valid column at all and ends in tcInvalidColumnException.
					moFormsMetaData = FormManagementMetaData.getInstance();
					moAttribute = moFormsMetaData.getAttribute(strColumnName);
					if (moAttribute != null) {
						if (moAttribute.getDisplayComponentType().equals("LookupField")) {
							if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals("")) {
								// Returns the attribute's own code, but only through a join with
								// lkv restricted to lku_type 'l'. The code therefore comes back
								// only when that lookup has at least one lkv row. Because of
								// distinct, the result holds one row per matching code, and the
								// first row is read.
								msQuery = "select distinct lku_type_string_key from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key=? and lku.lku_type='l'";
								moStmt.setStatement(getDataBase(), msQuery);
								moStmt.setString(1, moAttribute.getLookupCode());
								moStmt.execute();
								moDataSet = moStmt.getDataSet();
								return moDataSet.getString("lku_type_string_key");
							} else if (moAttribute.getLookupQuery() != null && !moAttribute.getLookupQuery().equals("")) {
								msQuery = moAttribute.getLookupQuery();
								// A stored lookup query runs as is, without parameters, and the
								// first row's lku_type_string_key is returned. The text test only
								// checks that the column name appears somewhere in the query. A
								// query lacking it is reported as unset lookup properties.
								if (msQuery.indexOf("lku_type_string_key") != -1) {
									moStmt.setStatement(getDataBase(), msQuery);
									moStmt.execute();
									moDataSet = moStmt.getDataSet();
									return moDataSet.getString("lku_type_string_key");
								} else {
									apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
											"Lookup properties have not been set for the form field '"
													+ strColumnName + "'"));
									throw new tcAPIException("Lookup properties have not been set for the form field '"
											+ strColumnName + "'");
								}
							} else {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
										"Lookup properties have not been set for the form field '" + strColumnName
												+ "'"));
								throw new tcAPIException("Lookup properties have not been set for the form field '"
										+ strColumnName + "'");
							}
						} else if (moAttribute.getDisplayComponentType().equals("ComboBox")) {
							if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals("")) {
								msQuery = "select distinct lku_type_string_key from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key=? and lku.lku_type='l'";
								moStmt.setStatement(getDataBase(), msQuery);
								moStmt.setString(1, moAttribute.getLookupCode());
								moStmt.execute();
								moDataSet = moStmt.getDataSet();
								return moDataSet.getString("lku_type_string_key");
							} else {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
										"Lookup properties have not been set for the form field '" + strColumnName
												+ "'"));
								throw new tcAPIException("Lookup properties have not been set for the form field '"
										+ strColumnName + "'");
							}
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
									"Form Field " + strColumnName
											+ " is not of field type 'LookupField' or 'ComboBox'."));
							// Any display type other than LookupField or ComboBox means the column
							// exists in the metadata but carries no lookup, which is a different
							// exception from an unknown column.
							throw new tcNoLookupException("Form Field " + strColumnName
									+ " is not of field type 'LookupField' or " + "'ComboBox'.");
						}
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", strColumnName
										+ "is not a valid form field"));
						throw new tcInvalidColumnException(strColumnName + "is " + "not a valid form field");
					}
				} // catch
			} // else
		} // try
		catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupCodeForColumn", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupCodeForColumn", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupCodeForColumn", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupCodeForColumn", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
	}

	/**
	 * This method returns a result set containing the encoded values and decoded
	 * values for a given lookup column
	 * 
	 * @param strColumnName
	 *            Name of the Column for which the lookup list is required
	 * @return A result set containing the encoded values and decoded values
	 * @exception tcAPIException
	 *                Error occured while obtaining lookup values
	 * @exception tcInvalidColumnException
	 *                Column is not a valid column name in LKU
	 * @exception tcNoLookupException
	 *                The column entered doesn't have a lookup
	 */
	public tcResultSet getLookupValuesForColumn(String strColumnName) throws tcAPIException, 
			tcInvalidColumnException, tcNoLookupException {
		// Unfiltered, context-bound path with no process or object key and no provisioning data. A
		// form field lookup query containing '$' is therefore neither rewritten nor resolved
		// before it runs.
		return new tcMetaDataSet(getLookupValuesForColumnData(strColumnName, false), getDataBase());
	}

	/**
	 * Returns the same values as getLookupValuesForColumn but sets contextAgnostic. That flag lets
	 * entitlement fields return their entitlement list and lets templated lookup queries be
	 * rewritten without a process context. The hasPermissions check runs before any lookup query,
	 * and a caller outside the group it tests gets a tcAPIException.
	 */
	public tcResultSet getContextAgnosticLookupValuesForColumn(String strColumnName) throws tcAPIException, 
			tcInvalidColumnException, tcNoLookupException {
		if (!hasPermissions()){
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getContextAgnosticLookupValuesForColumn",
					"Logged in user does not have permissions to perform this operation."));
			throw new tcAPIException("Logged in user does not have permissions to perform this operation.");
		}

		return new tcMetaDataSet(getLookupValuesForColumnData(strColumnName, true), getDataBase());
	}

	/**
	 * Adapter that fixes filters to null, the key to 0 and provisioning data to null. Only the
	 * contextAgnostic flag varies between its two callers.
	 */
	private tcDataSetData getLookupValuesForColumnData(String strColumnName, boolean contextAgnostic) throws tcAPIException, tcInvalidColumnException, tcNoLookupException {
		return getLookupValuesForColumnFilteredData(strColumnName, null, 0, null, contextAgnostic);
	}

	/**
	 * This method returns the encoded and decoded values of a lookup, limited
	 * to the given comma separated encoded values ('*' acts as a wildcard)
	 * 
	 * @param psLookupCode
	 *            lookup code
	 * @param encodedValues
	 *            comma separated encoded values to match
	 * @return A result set containing the encoded values and decoded values
	 * @exception tcAPIException
	 *                Error occured while obtaining lookup values
	 * @exception tcInvalidLookupException
	 *                The lookup code is invalid
	 */
	public tcResultSet getLookupValuesForEncoded(String psLookupCode, String encodedValues) throws tcAPIException, tcInvalidLookupException {

		// Checks that the code exists as an lku row of type 'l', then builds one select on lkv for
		// that lku_key. A condition on upper-cased lkv_encoded, built from the comma separated
		// values, is appended to it. Null or empty encodedValues adds no condition, so every
		// distinct encoded/decoded pair of the lookup is returned.
		PreparedStatementUtil moStatement = new PreparedStatementUtil();
		tcDataSet moDataSet = new tcDataSet();
		tcDataSet moLKUDataSet = new tcDataSet();
		try {
			String msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/getLookupValuesForEncoded", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/getLookupValuesForEncoded", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			// Set when each token needs its own LIKE joined by OR, as opposed to one LIKE or an IN
			// list. It also decides how many closing parentheses are appended.
			boolean multiplelike = false;
			StringBuffer buf = new StringBuffer(1024);
			buf = buf.append("select distinct lkv_encoded, lkv_decoded from lkv where lku_key = ?");
			if (encodedValues != null && !encodedValues.equals("")) {
				String searchLikeIn = "";
				if (encodedValues.indexOf("*") != -1) {
					int startIndexVal = encodedValues.indexOf("*");
					int endIndexVal = encodedValues.lastIndexOf("*");
					// The '*' to '%' swap happens after both index lookups, so those positions
					// refer to the caller's text. The comma test on the next line sees the same
					// positions, because the swap does not change the length.
					encodedValues = encodedValues.replace('*', '%');
					// A single '*' with no comma at index 1 or later gives one LIKE: 'ab*' becomes
					// " and  (upper (lkv_encoded) like ( 'AB%' ))". Two or more stars, or a star
					// plus a later comma, switch to OR-joined LIKEs. For example, 'a*,b*' yields
					// "((upper (lkv_encoded) like ( 'A%') or upper (lkv_encoded) like ('B%' )))".
					if (startIndexVal == endIndexVal && encodedValues.indexOf(",") < 1) {
						searchLikeIn = "like";
						buf.append(" and  (upper (lkv_encoded) like ( ");
					} else {
						multiplelike = true;
						buf.append(" and  ((upper (lkv_encoded) like ( ");
						searchLikeIn = "like";
					}
				} else {
					// Without any '*' the values form an IN list. For example, 'x,y' becomes " and
					// (upper (lkv_encoded) in ( 'X','Y' ))".
					buf.append(" and  (upper (lkv_encoded) in ( ");
					searchLikeIn = "in";
				}
				// Splits on commas only. Each token is trimmed and upper-cased below to match the
				// upper() applied to the column, so matching ignores case and surrounding spaces.
				final String[] sTokens = encodedValues.split(",");
				for (int i = 0; i < sTokens.length; i++) {
					if (i > 0) {
						// Every 1000th token closes the current list and opens another joined with
						// OR, so no single IN list holds more than 1000 entries. With 2500 plain
						// values the lists hold 1000, 1000 and 500 entries. In the OR-LIKE form
						// every token already gets this separator.
						if (i % 1000 == 0) {
							buf.append(") or upper (lkv_encoded) " + searchLikeIn + " (");
						} else if (multiplelike) {
							buf.append(") or upper (lkv_encoded) " + searchLikeIn + " (");
						} else {
							buf.append(",");
						}
					}
					// Single quotes are doubled before trimming and upper-casing, so a token it's
					// lands in the SQL as the literal 'IT''S'.
					buf.append("'" + sTokens[i].replaceAll("'", "''").trim().toUpperCase() + "'");
				}
				// The OR-LIKE form opened one extra parenthesis at its start, so it closes three.
				// The single LIKE and IN forms close two.
				if (multiplelike) {
					buf.append(" )))");
				} else
					buf.append(" ))");
			}

			// Only lku_key is bound as a parameter. The value conditions are already part of the
			// SQL text.
			moStatement.setStatement(getDataBase(), buf.toString());
			moStatement.setString(1, moLKUDataSet.getString("lku_key"));
			moStatement.execute();
			moDataSet = moStatement.getDataSet();
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForEncoded", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForEncoded", ex.getMessage()), ex);

			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForEncoded", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForEncoded", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
		// Runs after the data layer catch blocks. An encrypted column therefore aborts with its
		// own tcAPIException message instead of the generic query failure.
		filterEncryptedColumn(moDataSet);
		return new tcMetaDataSet(moDataSet.getDataSetData(), getDataBase());
	}

	/**
	 * This method returns a result set containing the encoded values and decoded
	 * values for a given lookup column based on the filter criteria specified
	 * 
	 * @param strColumnName
	 *            Name of the Column for which the lookup list is required
	 * @param poFilters
	 *            Filter criteria list
	 * @return A result set containing the encoded values and decoded values
	 * @exception tcAPIException
	 *                Error occured while obtaining lookup values
	 * @exception tcInvalidColumnException
	 *                Column is not a valid column name in LKU
	 * @exception tcNoLookupException
	 *                The column entered doesn't have a lookup
	 */
	public tcResultSet getLookupValuesForColumn(String strColumnName, Map poFilters) throws tcAPIException, 
			tcInvalidColumnException, tcNoLookupException {
		// Filters are converted with getMapping and passed down. No process or object key and no
		// provisioning data are supplied.
		return new tcMetaDataSet(getLookupValuesForColumnFilteredData(strColumnName, getMapping(poFilters), 0, null, false),
				getDataBase());
	}

	/**
	 * The overloads differ only in which of obiOrOrcKey and provData they forward. These two
	 * values matter only when a form field's 'Lookup Query' contains '$', where
	 * CustomizedLookupQueries resolves it.
	 */
	public tcResultSet getLookupValuesForColumn(String strColumnName, Map poFilters, long obiOrOrcKey, ProvisioningData provData)
			throws tcAPIException, tcInvalidColumnException, tcNoLookupException {
		return new tcMetaDataSet(getLookupValuesForColumnFilteredData(strColumnName, getMapping(poFilters),
				obiOrOrcKey, provData, false), getDataBase());
	}

	/**
	 * Forwards the key without provisioning data. A nonzero key still takes the key-based
	 * CustomizedLookupQueries form, which then receives null provData.
	 */
	public tcResultSet getLookupValuesForColumn(String strColumnName, Map poFilters, long obiOrOrcKey)
			throws tcAPIException, tcInvalidColumnException, tcNoLookupException {
		return new tcMetaDataSet(getLookupValuesForColumnFilteredData(strColumnName, getMapping(poFilters),
				obiOrOrcKey, null, false), getDataBase());
	}

	/**
	 * The key is fixed at 0, so a templated query is resolved from provData alone through the
	 * shorter CustomizedLookupQueries constructor.
	 */
	public tcResultSet getLookupValuesForColumn(String strColumnName, Map poFilters, ProvisioningData provData)
			throws tcAPIException, tcInvalidColumnException, tcNoLookupException {
		return new tcMetaDataSet(getLookupValuesForColumnFilteredData(strColumnName, getMapping(poFilters),
				0, provData, false), getDataBase());
	}

	/**
	 * Shared reader behind all column overloads. It tries an lku row for the column first and
	 * returns the lkv rows of the lookup named by lku_lookup_key. Otherwise it asks
	 * getFormFieldLookupValues, and if the sdc tables do not know the field, it falls back to
	 * FormManagementMetaData. filterEncryptedColumn runs on every data set before it is returned.
	 */
	private tcDataSetData getLookupValuesForColumnFilteredData(String strColumnName, tcMapping[] paoFilters
			, long obiOrOrcKey, ProvisioningData provData, boolean contextAgnostic)
			throws tcAPIException, tcInvalidColumnException, tcNoLookupException {

		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", 
				"tcLookupOperationsBean/getLookupValuesForColumnFilteredData"));

		String msQuery = null;
		// Captured before the '~' replacement below. If no lku row exists, the form field lookup
		// receives the name exactly as passed, while the metadata fallback uses the replaced name.
		String msColumnName = strColumnName;

		PreparedStatementUtil moLKUStmt = new PreparedStatementUtil();
		tcDataSet moLKUDataSet = new tcDataSet();
		tcDataSet moLKVDataSet = new tcDataSet();

		boolean mbFoundLookup = true;

		try {
			// Every '~' becomes '.', so 'A~B' is searched as lku_type_string_key 'A.B'.
			strColumnName = strColumnName.replace('~', '.');

			msQuery = "select lku_key, lku_lookup_key, lku_field from lku where lku_type_string_key = ?";
			moLKUStmt.setStatement(getDataBase(), msQuery);
			moLKUStmt.setString(1, strColumnName);
			moLKUStmt.execute();
			moLKUDataSet = moLKUStmt.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				mbFoundLookup = false;
			} else {
				// When an lku row exists, its lku_field replaces the column name for the form
				// field fallback. This holds even if lku_lookup_key then turns out to be empty.
				msColumnName = moLKUDataSet.getString("lku_field");

				if (moLKUDataSet.getString("lku_lookup_key") == null
						|| moLKUDataSet.getString("lku_lookup_key").equals("")) {
					mbFoundLookup = false;
				}
			}

			// The lku_lookup_key value is written into the SQL text as a quoted literal and
			// compared with lkv.lku_key. Only lkv rows of the referenced lookup are returned,
			// including language, country and variant columns.
			if (mbFoundLookup) {
				msQuery = "select lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, lkv_variant"
						+ " from lkv"
						+ " where lku_key = '"
						+ moLKUDataSet.getString("lku_lookup_key") + "'";
				// A non-empty filter array is turned into a map and handed to setQuery together
				// with the base query. Otherwise the plain query is set.
				if (paoFilters != null && paoFilters.length > 0) {
					Map moAttributeMap = getMap(paoFilters);

					moLKVDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);
				} else {
					moLKVDataSet.setQuery(getDataBase(), msQuery);
				}
				moLKVDataSet.executeQuery();
				filterEncryptedColumn(moLKVDataSet);
				return moLKVDataSet.getDataSetData();
			} else {
				try {
					// Passes msColumnName, not strColumnName. It holds lku_field when an lku row
					// was found, or the unmodified argument otherwise.
					return getFormFieldLookupValues(msColumnName, paoFilters
							, obiOrOrcKey, provData, contextAgnostic);
				} catch (tcNotLookupFieldException notLookupExcpn) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", notLookupExcpn.isMessage));
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", notLookupExcpn.getMessage()),
							notLookupExcpn);

					throw new tcNoLookupException(notLookupExcpn.isMessage);
				} catch (tcFormFieldNotFoundException formFieldNotFoundExcpn) {
					apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
							formFieldNotFoundExcpn.getMessage()));
					Attribute moAttribute = null;
					FormManagementMetaData moFormsMetaData = null;
					Map moAttributeMap = null;
					tcDataSet moDataSet = new tcDataSet();
					moFormsMetaData = FormManagementMetaData.getInstance();

					// The metadata lookup uses the '~'-replaced name, unlike the form field call
					// above.
					moAttribute = moFormsMetaData.getAttribute(strColumnName);

					if (moAttribute != null) {
						if (moAttribute.getDisplayComponentType().equals("LookupField")) {

							if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals("")) {
								// Same value source as the lku path, joined through
								// lku_type_string_key and restricted to lku_type 'l'. It returns
								// only distinct encoded/decoded pairs, without language columns,
								// and filters are applied the same way.
								msQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='"
										+ moAttribute.getLookupCode() + "' and lku.lku_type='l'";
								if (paoFilters != null && paoFilters.length > 0) {
									moAttributeMap = getMap(paoFilters);
									moDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);
								} else {
									moDataSet.setQuery(getDataBase(), msQuery);
								}
								moDataSet.executeQuery();
								filterEncryptedColumn(moDataSet);
								return moDataSet.getDataSetData();
							} else if (moAttribute.getLookupQuery() != null && !moAttribute.getLookupQuery().equals("")) {
								// The attribute's own query runs as stored, with only the caller's
								// filters added. No '$' resolution or context handling applies on
								// this metadata path.
								msQuery = moAttribute.getLookupQuery();
								if (paoFilters != null && paoFilters.length > 0) {
									moAttributeMap = getMap(paoFilters);

									moDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);
								} else {
									moDataSet.setQuery(getDataBase(), msQuery);
								}
								moDataSet.executeQuery();
								filterEncryptedColumn(moDataSet);
								return moDataSet.getDataSetData();
							} else {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
										"Lookup properties have not been set for the form field '" + strColumnName
												+ "'"));
								throw new tcAPIException("Lookup properties have not been set for the form field '"
										+ strColumnName + "'");
							}
						} else if (moAttribute.getDisplayComponentType().equals("ComboBox")) {
							if (moAttribute.getLookupCode() != null && !moAttribute.getLookupCode().equals("")) {
								msQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='"
										+ moAttribute.getLookupCode() + "' and lku.lku_type='l'";
								if (paoFilters != null && paoFilters.length > 0) {
									moAttributeMap = getMap(paoFilters);
									moDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);
								} else {
									moDataSet.setQuery(getDataBase(), msQuery);
								}
								moDataSet.executeQuery();
								filterEncryptedColumn(moDataSet);

								return moDataSet.getDataSetData();
							} else {
								apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
										"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
										"Lookup properties have not been set for the form field '" + strColumnName
												+ "'"));
								throw new tcAPIException("Lookup properties have not been set for the form field '"
										+ strColumnName + "'");
							}
						} else {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
									"tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
									"Form Field " + strColumnName
											+ " is not of field type 'LookupField' or 'ComboBox'."));
							throw new tcNoLookupException("Form Field " + strColumnName
									+ " is not of field type 'LookupField' or " + "'ComboBox'.");
						}
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", strColumnName
										+ "is not a valid form field"));
						throw new tcInvalidColumnException(strColumnName + "is " + "not a valid form field");
					}
				}
			}
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesForColumnFilteredData", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
	}

	/**
	 * Reads lookup values from a form field's settings. The field is found by sdc_key when the
	 * name parses as a long, else by sdc_name, in both cases limited to the active version of its
	 * sdk. After an optional entitlement shortcut, the field type picks the source: svr names for
	 * ITResourceLookupField, and the 'Lookup Code' or else 'Lookup Query' property for
	 * LookupField. ComboBox supports only 'Lookup Code'. Missing and non-lookup fields raise
	 * distinct exceptions so callers can fall back differently.
	 */
	private tcDataSetData getFormFieldLookupValues(String strFormFieldName
			, tcMapping[] paoFilters, long obiOrOrcKey, ProvisioningData provData, boolean contextAgnostic)
			throws tcAPIException, tcFormFieldNotFoundException, tcNotLookupFieldException {

		PreparedStatementUtil moCheckStmt = new PreparedStatementUtil();
		tcDataSet moCheck = new tcDataSet();
		PreparedStatementUtil moDataSetStmt = new PreparedStatementUtil();
		tcDataSet moDataSet = new tcDataSet();
		String msFormFieldKey = null;

		try {
			String msQuery;
			long sdkKey = 0L;
			try {
				// Parsing only chooses the query, and its result is discarded. '123' is matched on
				// sdc_key 123, while 'Department' is matched on sdc_name. Any exception in the
				// numeric attempt, including a failed query, drops into the name-based retry
				// below.
				Long.parseLong(strFormFieldName);

				msQuery = "select sdc_key as sdcKey, sdk_type, sdk.sdk_key as sdkKey from sdc,sdk where "
						+ "sdc_key=? and sdc.sdk_key=sdk.sdk_key and sdk.sdk_active_version=sdc.sdc_version";
				moCheckStmt.setStatement(getDataBase(), msQuery);
				moCheckStmt.setString(1, strFormFieldName);
				moCheckStmt.execute();
				moCheck = moCheckStmt.getDataSet();
			} catch (Exception sqlex) {
				msQuery = "select sdc_key as sdcKey, sdk_type, sdk.sdk_key as sdkKey from sdc,sdk where "
						+ "sdc_name=? and sdc.sdk_key=sdk.sdk_key and sdk.sdk_active_version=sdc.sdc_version";
				moCheckStmt.setStatement(getDataBase(), msQuery);
				moCheckStmt.setString(1, strFormFieldName);
				try {
					moCheckStmt.execute();
				} catch (tcDataAccessException tcDae) {
					throw new tcAPIException(tcDae.getMessage());
				}
				moCheck = moCheckStmt.getDataSet();
			}
			// An empty result raises tcFormFieldNotFoundException. Callers catch exactly this type
			// to try FormManagementMetaData next.
			if (moCheck.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcLookupOperationsBean/getFormFieldLookupValues",
						"Form Field with name " + strFormFieldName + " not present"));
				throw new tcFormFieldNotFoundException("Form Field with name " + strFormFieldName + " not present");
			}
			msFormFieldKey = moCheck.getString("sdcKey");
			// sdkKey is read as a number because it is concatenated into the entitlement query
			// text below.
			sdkKey = moCheck.getLong("sdkKey");
			 // For entitlement form populated lookup fields
			if (contextAgnostic){
				// Only context-agnostic calls look at entitlements. A field qualifies when it has
				// an sdp row named 'Entitlement' whose value is TRUE in any case. The values then
				// come from valid ent_list rows of the same sdk_key, with ent_code and ent_value
				// aliased to lkv_encoded and lkv_decoded so the result has the column names of
				// other lookup results.
				String isEntitlement = "select * from sdp, sdc where sdc.sdc_key=sdp.sdc_key and sdp.sdp_property_name='Entitlement' and UPPER(sdp.sdp_property_value)='TRUE' and sdc.sdc_key=?";
				PreparedStatementUtil moCheckEntExistsStmt = new PreparedStatementUtil();
				tcDataSet moCheckEntExists = new tcDataSet();
				moCheckEntExistsStmt.setStatement(getDataBase(),isEntitlement);
				moCheckEntExistsStmt.setString(1,msFormFieldKey);
				moCheckEntExistsStmt.execute();
				moCheckEntExists = moCheckEntExistsStmt.getDataSet();
				if (moCheckEntExists.getRowCount() >0 ){
				PreparedStatementUtil moEntStmt = new PreparedStatementUtil();
				tcDataSet moEnt = new tcDataSet();
				// An optimizer hint placed right after select, naming index UK_ENT on ENT_LIST. It
				// can change only the execution plan, never the rows returned.
				String indexHint = " /*+ INDEX (ENT_LIST UK_ENT)*/ ";

				// Although catalog is outer-joined, the catalog.entity_type condition in the where
				// clause drops rows without a catalog entry. Only entitlements with a catalog row
				// of type 'Entitlement' are returned.
				String entQuery = "select"+ indexHint + "ent_list_key, ent_code as lkv_encoded, ent_value as lkv_decoded, " +
						"ent_display_name as display_name,  ent_description as ent_description, " +
						"catalog.item_risk as item_risk, usr.usr_login as certifier_user from " +
						"ent_list left outer join catalog on catalog.entity_key=ent_list.ent_list_key " +
						"left outer join usr on catalog.certifier_user=usr.usr_key where ent_list.sdk_key="+sdkKey+" " +
						"and catalog.entity_type='Entitlement' and ent_list.ent_valid='1'";

				if (paoFilters != null && paoFilters.length > 0) {
					Map moAttributeMap = getMap(paoFilters);

					moEnt.setQuery(getDataBase(), entQuery, moAttributeMap, true);
				} else {
					moEnt.setQuery(getDataBase(), entQuery);
				}
				moEnt.executeQuery();
				filterEncryptedColumn(moEnt);				
				// An empty entitlement list is not returned. Control falls through to the normal
				// field-type handling, which still requires a supported lookup field type.
				if (moEnt.getRowCount()>0)
				return moEnt.getDataSetData();
				}
						
			}
			// The trimmed sdk_type becomes the form type passed to CustomizedLookupQueries: 'P'
			// gives Process, 'O' gives Object, and anything else gives System. Only the key-based
			// resolution below passes it on.
			String formType = moCheck.getString("sdk_type");

			if (formType.trim().equals("P")) {
				formType = "Process";
			} else if (formType.trim().equals("O")) {
				formType = "Object";
			} else {
				formType = "System";
			}

			// Reads the field again, restricted to the three supported types. A field of any other
			// type exists but produces tcNotLookupFieldException, which callers report as having
			// no lookup.
			msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=? and sdc_field_type in ('LookupField','ComboBox','ITResourceLookupField')";
			moCheckStmt.setStatement(getDataBase(), msQuery);
			moCheckStmt.setString(1, msFormFieldKey);
			moCheckStmt.execute();
			moCheck = moCheckStmt.getDataSet();

			if (moCheck.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcLookupOperationsBean/getFormFieldLookupValues",
						"Form Field with name " + strFormFieldName + " is not a lookup field"));
				throw new tcNotLookupFieldException("Form Field with name " + strFormFieldName + " is not a lookup field");
			}

			if (moCheck.getString("sdc_field_type").equalsIgnoreCase("ITResourceLookupField")) {
				// IT resource fields list svr_name of svr rows that are not soft deleted and whose
				// svd_key equals the field's 'Type' sdp property. The field key is concatenated
				// into the text, and filters apply as usual.
				msQuery = "select svr.svr_name from svr svr, svd svd, sdp sdp where svr.svr_is_soft_delete is null and svr.svd_key=svd.svd_key and svd.svd_key=sdp.sdp_property_value and sdp.sdc_key="
						+ msFormFieldKey + " and sdp.sdp_property_name='Type'";

				if (paoFilters != null && paoFilters.length > 0) {
					Map moAttributeMap = getMap(paoFilters);

					moCheck.setQuery(getDataBase(), msQuery, moAttributeMap, true);
				} else {
					moCheck.setQuery(getDataBase(), msQuery);
				}
				moCheck.executeQuery();
				filterEncryptedColumn(moCheck);
				return moCheck.getDataSetData();
			} else {
				if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {
					msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=? and sdp_property_name='Lookup Code'";
					moCheckStmt.setStatement(getDataBase(), msQuery);
					moCheckStmt.setString(1, msFormFieldKey);
					moCheckStmt.execute();
					moCheck = moCheckStmt.getDataSet();

					// A 'Lookup Code' property takes precedence, and its values are returned
					// ordered by lkv_decoded. Without it, the 'Lookup Query' property supplies the
					// SQL.
					if (!moCheck.isNull("sdp_property_name")) {
						msQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key='"
								+ moCheck.getString("sdp_property_value") + "' order by lkv.lkv_decoded";
						if (paoFilters != null && paoFilters.length > 0) {
							Map moAttributeMap = getMap(paoFilters);

							moDataSet.setQuery(getDataBase(), msQuery, moAttributeMap, true);
						} else {
							moDataSet.setQuery(getDataBase(), msQuery);
						}
						moDataSet.executeQuery();
					} else {
						msQuery = "select sdp_property_value from sdp sdp where sdp.sdc_key=? and sdp_property_name='Lookup Query'";
						moCheckStmt.setStatement(getDataBase(), msQuery);
						moCheckStmt.setString(1, msFormFieldKey);
						moCheckStmt.execute();
						moCheck = moCheckStmt.getDataSet();
						
						String query = moCheck.getString("sdp_property_value");
						// A '$' marks a templated query. Context-agnostic calls rewrite it through
						// executeContextAgnosticQuery and return immediately; any failure there is
						// reported as not determinable without context. Otherwise a nonzero
						// obiOrOrcKey takes precedence over provData for resolution. With neither,
						// the query runs with its '$' text intact.
						if (query.indexOf("$") != -1) {
							if (contextAgnostic) {
								try {
									executeContextAgnosticQuery(moDataSet, query, paoFilters);
									return moDataSet.getDataSetData();
								} catch (Exception notQualified) {
									apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
											"tcLookupOperationsBean/getFormFieldLookupValues",
											"Lookup values of the templated lookup query can't be determined agnostic of the context"));
									throw new tcAPIException("Lookup values of the templated lookup query can't be determined agnostic of the context");
								}
							}
							// The key is passed as a string together with the formType derived
							// from sdk_type and the provisioning data, if any.
							if (obiOrOrcKey != 0) {
								CustomizedLookupQueries customizedQuery = new CustomizedLookupQueries(getDataBase(), query, Long.toString(obiOrOrcKey), formType, provData);
								query = customizedQuery.resolveQuery();
							} else if (provData != null) {
								CustomizedLookupQueries customizedQuery = new CustomizedLookupQueries(getDataBase(), query, provData);
								query = customizedQuery.resolveQuery();
							}
						}

						// A null 'Lookup Query' value is reported as unset lookup properties with
						// a tcAPIException.
						if (moCheck.isNull("sdp_property_value")) {
							apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
									"tcLookupOperationsBean/getFormFieldLookupValues",
									"Lookup properties of form field with name '" + strFormFieldName + "' have not been set."));
							throw new tcAPIException("Lookup properties of form field with name '"
									+ strFormFieldName + "' have not been set.");
						}

						if (paoFilters != null && paoFilters.length > 0) {
							Map moAttributeMap = getMap(paoFilters);

							moDataSet.setQuery(getDataBase(), query, moAttributeMap, true);
						} else {
							moDataSet.setQuery(getDataBase(), query);
						}
						moDataSet.executeQuery();
					}

					// Both LookupField branches end here, so the encryption check covers
					// code-based and query-based results alike.
					filterEncryptedColumn(moDataSet);
					return moDataSet.getDataSetData();
				} else {
					// ComboBox fields read only the 'Lookup Code' property. The code is bound as a
					// parameter, no lku_type restriction or ordering applies, and the caller's
					// filters are not applied to this query.
					msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=? and sdp_property_name='Lookup Code'";
					moCheckStmt.setStatement(getDataBase(), msQuery);
					moCheckStmt.setString(1, msFormFieldKey);
					moCheckStmt.execute();
					moCheck = moCheckStmt.getDataSet();
					if (!moCheck.isNull("sdp_property_name")) {
						msQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where lkv.lku_key=lku.lku_key and lku.lku_type_string_key=?";

						moDataSetStmt.setStatement(getDataBase(), msQuery);
						moDataSetStmt.setString(1, moCheck.getString("sdp_property_value"));
						moDataSetStmt.execute();
						moDataSet = moDataSetStmt.getDataSet();

						filterEncryptedColumn(moDataSet);
						return moDataSet.getDataSetData();
					} else {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/getFormFieldLookupValues", "Lookup properties of form field with name '"
										+ strFormFieldName + "' have not been set."));
						throw new tcAPIException("Lookup properties of form field with name '" + strFormFieldName
								+ "' have not been set.");
					}
				}
			}
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues",
					"Error occurred while getting form field lookup values."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while getting form field lookup values.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues",
					"Error occurred while getting form field lookup values."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while getting form field lookup values.");

		}
	}
	

	/**
	 * Makes a templated lookup query runnable without context. If the template is a plain lkv/lku
	 * query filtered on lku_type_string_key, a fresh query for that literal code runs. Otherwise
	 * every placeholder is replaced with '%' and that query runs; if it fails or returns no rows,
	 * the variant with empty replacements runs instead. When the wildcard variant comes out empty,
	 * nothing runs and the data set is left as the caller created it.
	 */
	private void executeContextAgnosticQuery(tcDataSet dataset, String templatedQuery, tcMapping[] filters) throws tcDataSetException {
		String contextAgnosticQuery = "";
		
		// All three variants are built before any runs. getClause throws
		// StringIndexOutOfBoundsException when 'from' or 'where' is missing from the template, and
		// that unchecked exception leaves this method. The caller's catch then reports the lookup
		// as not determinable without context.
		String lookupCodeBasedQuery = getLookupCodeBasedQuery(templatedQuery);
		String emptyQuery = getSpecializedQuery(templatedQuery, "");
		String wildCardSubstitudedQuery = getSpecializedQuery(templatedQuery, "%");

		if (!isNullOrEmpty(lookupCodeBasedQuery)) {
			executeQuery(dataset, lookupCodeBasedQuery, filters);
			
		} else {
			if (!isNullOrEmpty(wildCardSubstitudedQuery)) {
				boolean executeEmptyQuery = false;
				try {
					executeQuery(dataset, wildCardSubstitudedQuery, filters);
					executeEmptyQuery = dataset.getRowCount() == 0;

				} catch (tcDataSetException notQualified) {
					executeEmptyQuery = true;
				}
				if (executeEmptyQuery) {
					// Example: a template ending in where x = '$Form.y$' first runs with x = '%'.
					// If that finds no rows or fails, it runs again with x = ''.
					executeQuery(dataset, emptyQuery, filters);
				}
			}
		}
	}

	/**
	 * Applies the same filter rule as the inline blocks elsewhere: a non-empty filter array is
	 * passed to setQuery as a map, otherwise the bare query is set. The data set is then executed
	 * in place.
	 */
	private void executeQuery(tcDataSet dataset, String query, tcMapping[] filters) throws tcDataSetException {
		if (filters != null && filters.length > 0) {
			Map moAttributeMap = getMap(filters);

			dataset.setQuery(getDataBase(), query, moAttributeMap, true);
		} else {
			dataset.setQuery(getDataBase(), query);
		}
		dataset.executeQuery();

	}

	/**
	 * Recognises a template that selects lkv_encoded or lkv_decoded from a clause mentioning both
	 * lkv and lku and filters on lku_type_string_key. Every other condition, including '$'
	 * placeholders, is dropped, and a fixed query for the literal code is built. The checks are
	 * plain case-insensitive substring tests. An empty string is returned when the shape does not
	 * match, which the caller reads as no result.
	 */
	private String getLookupCodeBasedQuery(String templatedQuery) {
		String lookupCodeBasedQuery = "";
		String selectClause = getClause(templatedQuery, SELECT_KEYWORD, FROM_KEYWORD);
		String fromClause = getClause(templatedQuery, FROM_KEYWORD, WHERE_KEYWORD);
		String whereClause = getClause(templatedQuery, WHERE_KEYWORD, null);

		if (!isNullOrEmpty(selectClause) && !isNullOrEmpty(fromClause) && !isNullOrEmpty(whereClause)
				&& (selectClause.toLowerCase().indexOf("lkv_encoded") > -1 || selectClause.toLowerCase().indexOf("lkv_decoded") > -1)
				&& fromClause.toLowerCase().indexOf("lkv") > -1 && fromClause.toLowerCase().indexOf("lku") > -1
				&& whereClause.toLowerCase().indexOf("lku_type_string_key") > -1) {
			String lookupCode = getLookupCode(whereClause);
			lookupCodeBasedQuery = "select lkv.lkv_encoded, lkv.lkv_decoded from lku lku, lkv lkv " + 
					"where lku.lku_key = lkv.lku_key and lku.lku_type_string_key = '" + lookupCode + "'";
		}
		return lookupCodeBasedQuery;
	}

	/**
	 * Splits on '$' and treats the tokens alternately as literal text and placeholder name,
	 * emitting each literal and, for each placeholder, the substitute. With '%', select a from t
	 * where b='$Form.c$' and d=1 becomes select a from t where b='%' and d=1. StringTokenizer
	 * skips empty tokens, so '$$' creates no empty placeholder. The alternation assumes the text
	 * begins with a literal.
	 */
	private String getSpecializedQuery(String templatedQuery, String characterToSubstitute) {
		StringTokenizer tokenizer = new StringTokenizer(templatedQuery, "$");
		StringBuffer specializedQuery = new StringBuffer();
		
		while (tokenizer.hasMoreTokens()) {
			String before$ = tokenizer.nextToken();
			String templatedVariable = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : null;
			
			specializedQuery.append(before$);
			if (templatedVariable != null) {
				specializedQuery.append(characterToSubstitute);
			}
		}
		return specializedQuery.toString();
	}

	/**
	 * Takes the text after the first lku_type_string_key and returns what lies between the next
	 * two single quotes, trimmed. For ='Lookup.X' and ..., the first quote is at 1, so begin is 2,
	 * and the next quote is 8 characters later, so end is 10, giving Lookup.X. With no quote,
	 * begin is 0; with no closing quote, end falls below begin. Either way an empty string comes
	 * back.
	 */
	private String getLookupCode(String whereClause) {
		String lookupCode = "";
		String lookupCodeAndBeyond = whereClause.substring(whereClause.toLowerCase().indexOf("lku_type_string_key") + "lku_type_string_key".length());
		
		int lookupCodeBeginPosition = lookupCodeAndBeyond.indexOf("'") + 1;
		int lookupCodeEndPosition = lookupCodeAndBeyond.substring(lookupCodeBeginPosition).indexOf("'") + lookupCodeBeginPosition;

		if (lookupCodeBeginPosition > 0 && lookupCodeEndPosition > lookupCodeBeginPosition){
			lookupCode = lookupCodeAndBeyond.substring(lookupCodeBeginPosition, lookupCodeEndPosition).trim();
		}
		
		return lookupCode;
	}

	/**
	 * Finds both keywords in a lower-cased copy but cuts from the query as passed, so case inside
	 * the clause is kept. For SELECT a FROM lkv, lku WHERE k='X' with from and where, it returns
	 * lkv, lku. A null next keyword runs to the end. The first occurrence always wins, and a
	 * missing next keyword gives index -1, which makes substring throw.
	 */
	private String getClause(String templatedQuery, String clauseID, String nextClauseID) {
		String templatedLowerCaseQuery = templatedQuery.toLowerCase();
		int clauseIDStartPosition = templatedLowerCaseQuery.indexOf(clauseID);
		int nextClauseIDStartPosition = isNullOrEmpty(nextClauseID) ? templatedQuery.length() : templatedLowerCaseQuery.indexOf(nextClauseID);
		String clause = templatedQuery.substring(clauseIDStartPosition + clauseID.length(), nextClauseIDStartPosition);

		return clause.trim();
	}
	
	private boolean isNullOrEmpty(String value){
		return value == null || value.equals("");
	}

	/**
	 * Same field lookup as getFormFieldLookupValues, but by name only and returning the code
	 * itself. The field must be an active-version sdc row matched on sdc_name, of type LookupField
	 * or ComboBox, with a 'Lookup Code' sdp property whose value is returned. A LookupField
	 * configured only with 'Lookup Query' is reported as unset properties here, while
	 * getFormFieldLookupValues would run that query.
	 */
	private String getFormFieldLookupCode(String strFormFieldName) throws tcAPIException,
			tcFormFieldNotFoundException, tcNotLookupFieldException {

		PreparedStatementUtil moCheckStmt = new PreparedStatementUtil();
		tcDataSet moCheck = new tcDataSet();
		String msFormFieldKey = null;

		try {
			String msQuery = "select sdc_key as sdcKey, sdk_type from sdc,sdk where "
					+ "sdc_name=? and sdc.sdk_key=sdk.sdk_key and sdk.sdk_active_version=sdc.sdc_version";
			moCheckStmt.setStatement(getDataBase(), msQuery);
			moCheckStmt.setString(1, strFormFieldName);
			moCheckStmt.execute();
			moCheck = moCheckStmt.getDataSet();

			if (moCheck.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcLookupOperationsBean/getFormFieldLookupValues",
						"Form Field with name " + strFormFieldName + " not present"));
				throw new tcFormFieldNotFoundException("Form Field with name " + strFormFieldName + " not present");
			}

			msFormFieldKey = moCheck.getString("sdcKey");
			String formType = moCheck.getString("sdk_type");

			if (formType.trim().equals("P")) {
				formType = "Process";
			} else if (formType.trim().equals("O")) {
				formType = "Object";
			} else {
				formType = "System";
			}

			msQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where sdc_key=? and sdc_field_type in ('LookupField','ComboBox')";
			moCheckStmt.setStatement(getDataBase(), msQuery);
			moCheckStmt.setString(1, msFormFieldKey);
			moCheckStmt.execute();
			moCheck = moCheckStmt.getDataSet();

			if (moCheck.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
						"tcLookupOperationsBean/getFormFieldLookupValues",
						"Form Field with name " + strFormFieldName + " is not a lookup field"));
				throw new tcNotLookupFieldException("Form Field with name " + strFormFieldName + " is not a lookup field");
			}

			// Both field types read the same 'Lookup Code' property. They differ only in the log
			// level used when it is missing.
			if (moCheck.getString("sdc_field_type").equalsIgnoreCase("LookupField")) {

				msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=? and sdp_property_name='Lookup Code'";
				moCheckStmt.setStatement(getDataBase(), msQuery);
				moCheckStmt.setString(1, msFormFieldKey);
				moCheckStmt.execute();
				moCheck = moCheckStmt.getDataSet();
				if (!moCheck.isNull("sdp_property_name"))
					return moCheck.getString("sdp_property_value");
				else {
					apiLogger.debug(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getFormFieldLookupValues", "Lookup properties of form field with name '"
									+ strFormFieldName + "' have not been set."));
					throw new tcAPIException("Lookup properties of form field with name '" + strFormFieldName
							+ "' have not been set.");
				}

			} else {
				msQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp where sdp.sdc_key=? and sdp_property_name='Lookup Code'";
				moCheckStmt.setStatement(getDataBase(), msQuery);
				moCheckStmt.setString(1, msFormFieldKey);
				moCheckStmt.execute();
				moCheck = moCheckStmt.getDataSet();
				if (!moCheck.isNull("sdp_property_name")) {
					return moCheck.getString("sdp_property_value");
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/getFormFieldLookupValues", "Lookup properties of form field with name '"
									+ strFormFieldName + "' have not been set."));
					throw new tcAPIException("Lookup properties of form field with name '" + strFormFieldName
							+ "' have not been set.");
				}

			}

		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues",
					"Error occurred while getting form field lookup values."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while getting form field lookup values.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues",
					"Error occurred while getting form field lookup values."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getFormFieldLookupValues", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while getting form field lookup values.");

		}
	}

	/**
	 * 
	 * <br>
	 * <b>Description</b>: Gets encoded and decoded values for a given lookup
	 * of type 'l'. The lookup should already exist. <br>
	 * 
	 * @param psLookupCode
	 *            : lookup code. should be pre-existing
	 * @return tcResultSet
	 * @throws : tcAPIException :Error occured while querying DB performing
	 *         lookup
	 * @throws : tcInvalidLookupException : invalid or non existant lookup passed
	 */

	@Override
	public tcResultSet getLookupValues(String psLookupCode) throws tcAPIException,
			tcInvalidLookupException {
		// Unfiltered, unpaged read with a null locale, which setLocalizeDecodedValue replaces with
		// the JVM default locale.
		return new tcMetaDataSet(getLookupValuesData(psLookupCode), getDataBase());
	}

/**
 * Paged variant returning rows startRow through endRow of the value query, both inclusive, through
 * getPaginatedQuery. It applies no filters and uses the default locale.
 */
public tcResultSet getLookupValues(String psLookupCode, int startRow,int endRow ) throws tcAPIException,
  tcInvalidLookupException, tcAPIException {
    return new tcMetaDataSet(getLookupValuesFilteredData(psLookupCode,null, startRow,endRow,true,null), getDataBase());
}

	private tcDataSetData getLookupValuesData(String psLookupCode) throws tcAPIException,
			tcInvalidLookupException {
		// Passes null filters and a null locale, so only the code decides the rows.
		return getLookupValuesFilteredData(psLookupCode, null,null);
	}

	/**
	 * 
	 * <br>
	 * <b>Description</b>: Gets encoded and decoded values for a given lookup
	 * of type 'l', filtered by the given criteria. The lookup should already
	 * exist. <br>
	 * 
	 * @param psLookupCode
	 *            : lookup code. should be pre-existing
	 * @param poFilters
	 *            :a hashmap representing the filter criterias. An
	 *            "IT Resource.Key" entry first limits the values to those of
	 *            that IT resource.
	 * @return tcResultSet
	 * @throws : tcAPIException,tcInvalidLookupException
	 */

	public tcResultSet getLookupValues(String psLookupCode, Map poFilters)
			throws tcAPIException, tcInvalidLookupException {

		return new tcMetaDataSet(getLookupValuesFilteredData(psLookupCode, getMapping(poFilters),null), getDataBase());
	}

	private tcDataSetData getLookupValuesFilteredData(String psLookupCode,
			tcMapping[] paoFilters, Locale locale) throws tcAPIException, tcInvalidLookupException {
		// Pagination is off, so the zero row bounds are never read.
		return getLookupValuesFilteredData(psLookupCode, paoFilters, 0, 0, false,locale);
	}

	/**
	 * Central value reader for a type 'l' lookup. It resolves lku_key, builds the lkv select,
	 * optionally wraps it for paging, and applies filters. An 'IT Resource.Key' filter is special:
	 * values whose encoded prefix before '~' equals that key are tried first. Every data set
	 * returned gets the encryption check and a 'Localized Decoded Value' column.
	 */
	private tcDataSetData getLookupValuesFilteredData(String psLookupCode,
			tcMapping[] paoFilters, int startRow, int endRow, boolean pagination, Locale locale)
			throws tcAPIException, tcInvalidLookupException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcLookupOperationsBean/getLookupValuesFilteredData"));

		StringBuilder msQueryOriginal = new StringBuilder();
		String msQueryOriginalPaginated = null;
		PreparedStatementUtil moLKUStmt = new PreparedStatementUtil();
		PreparedStatementUtil moLKVStmt = new PreparedStatementUtil();
		tcDataSet moLKUDataSet = new tcDataSet();
		tcDataSet moLKVDataSet = new tcDataSet();

		try {

			msQueryOriginal = msQueryOriginal
					.append("select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'");
			moLKUStmt.setStatement(getDataBase(), msQueryOriginal.toString());
			moLKUStmt.setString(1, psLookupCode);
			moLKUStmt.execute();
			moLKUDataSet = moLKUStmt.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/getLookupValuesFilteredData", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/getLookupValuesFilteredData", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			msQueryOriginal = new StringBuilder();
			// Adds the trimmed code as a constant column named lku_type_string_key, so every row
			// carries it. The code and lku_key are embedded as literals, and lkv_disabled is
			// included, unlike the column-based reader.
			msQueryOriginal = msQueryOriginal
					.append("select lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, lkv_variant, lkv_disabled "
							+ ", '" + psLookupCode.trim() + "' as lku_type_string_key "
							+ "from lkv where lku_key = '"
							+ moLKUDataSet.getString("lku_key") + "'");
			// The paged form of the unrestricted query is prepared up front for the filter and
			// no-filter cases. The IT resource query is paged separately below.
			msQueryOriginalPaginated = getPaginatedQuery(startRow, endRow,
					pagination, msQueryOriginal);
			// When filters are present, the IT resource entry, if any, is removed first. Without
			// that entry, all filters go to setQuery on the unrestricted query.
			if (paoFilters != null && paoFilters.length > 0) {
				Map moAttributeMap = getMap(paoFilters);
				String svr_key = "0";
				StringBuilder msQueryTargetSpecific = new StringBuilder();
				if (moAttributeMap != null
						&& moAttributeMap.containsKey("IT Resource.Key")
						&& moAttributeMap.get("IT Resource.Key") != null) {
					// The value is cast to String, so the filter map must hold a String for this
					// key or a ClassCastException results.
					svr_key = (String) moAttributeMap.get("IT Resource.Key");
					// Example: with key '12', an lkv_encoded of '12~ADMIN' has '~' at position 3,
					// substr(lkv_encoded,0,2) yields '12', and the row matches. Values without '~'
					// get instr 0 and a negative substr length, which yields null and never
					// compares equal. The key's single quotes are doubled before it enters the
					// literal.
					msQueryTargetSpecific = msQueryTargetSpecific
							.append(msQueryOriginal);
					// append ensure target specific lookup values are fetched
					// first
					msQueryTargetSpecific
							.append(" and substr(lkv_encoded,0,(instr(lkv_encoded, '~')-1))  =  '"
									+ svr_key.replace("'", "''") + "' ");
					// Removed so the remaining filters are not applied to the IT resource column
					// as well. This changes the map returned by getMap, which the fallback query
					// below also receives.
					moAttributeMap.remove("IT Resource.Key");
					moLKVDataSet.setQuery(getDataBase(), getPaginatedQuery(
							startRow, endRow, pagination, msQueryTargetSpecific),
							moAttributeMap, true);
					moLKVDataSet.executeQuery();
					if (moLKVDataSet != null && moLKVDataSet.getRowCount() > 0) {
						filterEncryptedColumn(moLKVDataSet);
						setLocalizeDecodedValue(psLookupCode, moLKVDataSet, locale);
						return moLKVDataSet.getDataSetData();
					} else {
						// no values for this IT resource: return the empty result if the
						// lookup holds values of other IT resources, otherwise fall back
						// to the unrestricted values
						tcDataSet moLKVTildaDataSet = new tcDataSet();
						// The existence check runs unfiltered and unpaged. It asks whether any lkv
						// row of this lookup has an encoded prefix equal to an existing svr_key.
						StringBuilder sbCheckITResource = new StringBuilder();
						sbCheckITResource.append(msQueryOriginal);
						sbCheckITResource
								.append(" and (exists (select svr_key from svr where svr_key= substr(lkv_encoded, 0, instr(lkv_encoded, '~')-1)))");
						moLKVTildaDataSet.setQuery(getDataBase(),
								sbCheckITResource.toString());
						moLKVTildaDataSet.executeQuery();
						if (moLKVTildaDataSet != null
								&& moLKVTildaDataSet.getRowCount() > 0) {
							// Returns the empty target-specific result, still passed through the
							// encryption check and localisation so its columns match a normal
							// result.
							filterEncryptedColumn(moLKVDataSet);
							setLocalizeDecodedValue(psLookupCode, moLKVDataSet, locale);
							return moLKVDataSet.getDataSetData();
						} else {
							// No value in this lookup is tied to any existing IT resource, so the
							// unrestricted paged query is set with the remaining filters. It is
							// executed by the common code below.
							moLKVDataSet.setQuery(getDataBase(),
									msQueryOriginalPaginated, moAttributeMap,
									true);
						}
					}
				} else {
					moLKVDataSet.setQuery(getDataBase(),
							msQueryOriginalPaginated, moAttributeMap, true);
				}
			} else {
				moLKVDataSet.setQuery(getDataBase(), msQueryOriginalPaginated);
			}
			// execute the matching query
			moLKVDataSet.executeQuery();
			filterEncryptedColumn(moLKVDataSet);
			// Adds the 'Localized Decoded Value' column to every data set that leaves this method
			// through the common path.
			setLocalizeDecodedValue(psLookupCode, moLKVDataSet, locale);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcLookupOperationsBean/getLookupValuesFilteredData"));

			return moLKVDataSet.getDataSetData();
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesFilteredData",
					"Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesFilteredData", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesFilteredData",
					"Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/getLookupValuesFilteredData", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");

		}
	}

	/**
	 * Leaves the query unchanged when pagination is false. Otherwise it wraps the query and
	 * numbers the rows with rownum. With startRow 11 and endRow 20 the text ends in where rnum > =
	 * 11 and rnum <= 20, selecting ten rows with both bounds included.
	 */
	private String getPaginatedQuery(int startRow, int endRow,
			boolean pagination, StringBuilder msQueryOriginal) {
		if (pagination == false)
			return msQueryOriginal.toString();
		StringBuilder paginatedQuery = new StringBuilder();
		paginatedQuery
				.append("select * from (SELECT A.*, rownum rnum from ( ");
		paginatedQuery.append(msQueryOriginal.toString());
		paginatedQuery.append(" ) a) where rnum > = " + startRow
				+ " and rnum <= " + endRow);
		return paginatedQuery.toString();
	}

  /**
   * Adds a column to the data set and fills it row by row with a localised decoded value. The
   * value comes from resource bundles when a key exists, and from lkv_decoded otherwise.
   */
  private void setLocalizeDecodedValue(String psLookupCode,
      tcDataSet moLKVDataSet, Locale locale) throws tcDataSetException {
    moLKVDataSet.addColumn(new tcColumn("Localized Decoded Value",
        "Localized Decoded Value", 10, 0, 0, 0, false));
    // After this line locale is never null, so the null test inside the loop always passes.
    if (locale == null)
      locale = Locale.getDefault();
    PropertyResourceBundle customBundle = OIMMessageResourcesUtil
        .getCustomResources(locale);
    // With zero rows the column is still added, so an empty result carries it too.
    if (moLKVDataSet != null && moLKVDataSet.getRowCount() > 0) {
      for (int ido = 0; ido < moLKVDataSet.getRowCount(); ido++) {
        moLKVDataSet.goToRow(ido);
        String lkvEncode = moLKVDataSet.getString("lkv_encoded");
        String lkvDecode = moLKVDataSet.getString("lkv_decoded");
        // Builds the bundle key from the code and encoded value, with spaces then replaced by '~'.
        // For code Lookup.Color and encoded Dark Red, the key is global.Lookup.Color.Dark~Red.
        String resourceBundleKey = "global." + psLookupCode + "." + lkvEncode;
        resourceBundleKey = resourceBundleKey.replace(" ", "~");
        String localizedDecodeValue = null;
        if (null != locale)
          localizedDecodeValue = localize(customBundle, resourceBundleKey,
              locale);
        // Rows without a bundle entry copy their own lkv_decoded, so the new column is filled on
        // every row.
        if (null != localizedDecodeValue)
          moLKVDataSet.setString("Localized Decoded Value",
              localizedDecodeValue);
        else
          moLKVDataSet.setString("Localized Decoded Value", lkvDecode);
      }
    }
  }

	/**
	 * <br>
	 * <b>Description</b>: Adds a new encoded and decoded value for an existing
	 * lookup of type 'l'<br>
	 * 
	 * @param psLookupCode
	 *            : name of lookup should already be present
	 * @param psValue
	 *            : encoded key
	 * @param psDescriptiveValue
	 *            : Decoded value
	 * @param psLanguage
	 *            : language
	 * @param psCountry
	 *            : country
	 * @throws : tcAPIException: Error occured while querying DB Performing lookup
	 * @throws
	 *             tcInvalidLookupException : invalid or non existant lookup
	 *             passed
	 * @throws : tcInvalidValueException : Already existing lookup passed
	 */

	public void addLookupValue(String psLookupCode, String psValue,
			String psDescriptiveValue, String psLanguage, String psCountry)
			throws tcAPIException, tcInvalidLookupException, tcInvalidValueException {
		// Checks that the lookup exists as type 'l' and rejects an encoded value already stored
		// for that lku_key. It then saves a new tcLKV built without a key. The first error
		// description, if any, becomes the exception message; otherwise a tcAPIException without a
		// message is thrown.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/addLookupValue"));

		String msQuery = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		tcDataSet moLKVDataSet = new tcDataSet();
		tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), (String) null, new byte[0]);

		try {
			msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/addLookupValue", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
						"The LookupCode '" + psLookupCode + "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			msQuery = "select lkv_key from lkv where lkv_encoded = ? and lku_key = ?";
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psValue);
			statement.setString(2, moLKUDataSet.getString("lku_key"));
			statement.execute();
			moLKVDataSet = statement.getDataSet();
			if (moLKVDataSet.getRowCount() != 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/addLookupValue", "psValue", psValue));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
						"The Value '" + psValue + "' already exists."));
				throw new tcInvalidValueException("The Value '" + psValue + "' already exists.");
			}
			// Add a new LKV only if an existing value is not found
			clearErrors();
			// The bean acts as error receiver only for the duration of save. Both exit paths below
			// remove it again.
			moLKV.addErrorReceiver(this);
			moLKV.setString("lku_key", moLKUDataSet.getString("lku_key"));
			moLKV.setString("lkv_encoded", psValue);
			moLKV.setString("lkv_decoded", psDescriptiveValue);
			moLKV.setString("lkv_language", psLanguage);
			moLKV.setString("lkv_country", psCountry);

			if (!moLKV.save()) {
				tcError maoErrors[];
				maoErrors = moLKV.getErrors();
				moLKV.getRejections();
				moLKV.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/addLookupValue", "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else {
					throw new tcAPIException();
				}
			} else {
				moLKV.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/addLookupValue"));
				return;
			}

		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
					"Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
					ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
					"Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addLookupValue",
					ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
	}

	/**
	 * <br>
	 * <b>Description</b>: removes a given encoded value with it's decoded form
	 * for a given lookup of type 'l'<br>
	 * 
	 * @param psLookupCode
	 *            : name of lookup should already be present
	 * @param psValue
	 *            : encoded key
	 * @throws : tcAPIException: Error occured while querying DB performing lookup
	 * @throws
	 *             tcInvalidLookupException : invalid or non existant lookup
	 *             passed
	 * @throws : tcInvalidValueException : Non existant value passed
	 */

	public void removeLookupValue(String psLookupCode, String psValue)
			throws tcAPIException, tcInvalidLookupException, tcInvalidValueException {
		// Finds the lkv row by exact lkv_encoded within the type 'l' lookup. It then builds a
		// tcLKV from that row's key and the lkv_rowver read in the same query, and deletes it.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/removeLookupValue"));

		String msQuery = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		tcDataSet moLKVDataSet = new tcDataSet();
		byte[] moRvr = new byte[0];
		tcLKV moLKV = null;

		try {
			msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/removeLookupValue", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/removeLookupValue", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			msQuery = "select lkv_key, lkv_rowver from lkv where "
					+ " lkv_encoded = ? and lku_key = ?";
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psValue);
			statement.setString(2, moLKUDataSet.getString("lku_key"));
			statement.execute();
			moLKVDataSet = statement.getDataSet();

			if (moLKVDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/removeLookupValue", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/removeLookupValue", "The Value '" + psValue + "' doesn't exist."));
				throw new tcInvalidValueException("The Value '" + psValue + "' doesn't exist.");
			}

			// The row version must come from the same query as the key. The tcLKV is built from
			// both values together.
			moRvr = moLKVDataSet.getByteArray("lkv_rowver");
			moLKV = new tcLKV((tcOrbServerObject) getDataBase(), moLKVDataSet
					.getString("lkv_key"), moRvr);

		} catch (tcDataAccessException ex1) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeLookupValue",
					"Query Execution was unsuccessful"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeLookupValue",
					ex1.getMessage()), ex1);
			throw new tcAPIException("Query Execution was unsuccessful");

		} catch (tcDataSetException ex2) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeLookupValue",
					"Query Execution was unsuccessful"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeLookupValue",
					ex2.getMessage()), ex2);
			throw new tcAPIException("Query Execution was unsuccessful");
		}

		// Runs outside the try, so failures of delete are reported only through the error receiver
		// path, never through the data layer catch blocks.
		clearErrors();
		moLKV.addErrorReceiver(this);
		if (!moLKV.delete()) {
			tcError maoErrors[];
			maoErrors = moLKV.getErrors();
			moLKV.getRejections();
			moLKV.removeErrorReceiver(this);
			if (maoErrors.length > 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/removeLookupValue", "maoErrors:" + maoErrors[0].isDescription));
				throw new tcAPIException(maoErrors[0].isDescription);
			} else {
				throw new tcAPIException();
			}
		} else {
			moLKV.removeErrorReceiver(this);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/removeLookupValue"));
			return;
		}

	}

	/**
	 * <br>
	 * <b>Description</b>: updates a given encoded value with it's decoded form
	 * for a given lookup of type 'l'<br>
	 * 
	 * @param psLookupCode
	 *            : name of lookup should already be present
	 * @param psExistingValue
	 *            : existing encoded value
	 * @param psNewValue
	 *            : new encoded value, must differ from the existing one
	 * @param psDescriptiveValue
	 *            : new decoded value
	 * @param psLanguage
	 *            : language
	 * @param psCountry
	 *            : country
	 * @throws : tcAPIException: Error occured while querying DB performing lookup
	 * @throws
	 *             tcInvalidLookupException : invalid or non existant lookup
	 *             passed
	 * @throws : tcInvalidValueException : Non existant value passed
	 */

	public void updateLookupValue(String psLookupCode,
			String psExistingValue,String psNewValue, String psDescriptiveValue,
			String psLanguage, String psCountry) throws tcAPIException, tcInvalidLookupException,
			tcInvalidValueException {
		// Replaces encoded value, decoded value, language and country of one lkv row in a single
		// save. The row is found by psExistingValue, which must differ from psNewValue by
		// String.equals. Changing only the decoded text therefore needs the Map-based
		// updateLookupValue.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/updateLookupValue"));

		String msQuery = null;
		String msLkuKeyInLKV = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		tcDataSet moLKVDataSet = new tcDataSet();
		byte[] moRvr = new byte[0];
		tcLKV moLKV = null;

		try {
			msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			msQuery = "select lkv_key, lkv_rowver from lkv where "
					+ " lkv_encoded = ? and lku_key = ?";
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psExistingValue);
			statement.setString(2, moLKUDataSet.getString("lku_key"));
			statement.execute();
			moLKVDataSet = statement.getDataSet();

			if (moLKVDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "psExistingValue", psExistingValue));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "The Value '" + psExistingValue + "' doesn't exist."));
				throw new tcInvalidValueException("The Value '" + psExistingValue + "' doesn't exist.");
			}
			// This check comes after both existence checks, so an unknown value is still reported
			// as tcInvalidValueException even when both values are equal.
			if (psExistingValue.equals(psNewValue)) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "The Existing Value '" + psExistingValue
								+ "' equals to the New Value'" + psNewValue + "'."));
				throw new tcAPIException("The Existing Value '" + psExistingValue
											+ "' equals to the New Value'" + psNewValue + "'.");
			}

			// The tcLKV is built from the key and row version read by the lookup above, before any
			// fields are set on it.
			moRvr = moLKVDataSet.getByteArray("lkv_rowver");
			moLKV = new tcLKV((tcOrbServerObject) getDataBase(), moLKVDataSet.getString("lkv_key"), moRvr);

		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/updateLookupValue",
					"Query Execution was unsuccessful"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/updateLookupValue",
					ex.getMessage()), ex);
			throw new tcAPIException("Query Execution was unsuccessful");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/updateLookupValue",
					"Query Execution was unsuccessful"));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/updateLookupValue",
					ex.getMessage()), ex);
			throw new tcAPIException("Query Execution was unsuccessful");
		}
		clearErrors();
		moLKV.addErrorReceiver(this);

		moLKV.setString("lkv_encoded", psNewValue);
		moLKV.setString("lkv_decoded", psDescriptiveValue);
		moLKV.setString("lkv_language", psLanguage);
		moLKV.setString("lkv_country", psCountry);
		if (!moLKV.save()) {
			tcError maoErrors[];
			maoErrors = moLKV.getErrors();
			moLKV.getRejections();
			moLKV.removeErrorReceiver(this);

			if (maoErrors.length > 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValue", "maoErrors:" + maoErrors[0].isDescription));
				throw new tcAPIException(maoErrors[0].isDescription);
			} else {
				throw new tcAPIException();
			}

		} else {
			moLKV.removeErrorReceiver(this);
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcLookupOperationsBean/updateLookupValue"));
			return;
		}
	}

	/**
	 * <br>
	 * <b>Description</b>: adds a new lookup code of type 'l'<br>
	 * The code is stored in 'LKU_TYPE_STRING_KEY'
	 * 
	 * @param psLookupCode
	 *            : name to be assigned to the new lookup
	 * @throws : tcAPIException: Error occured while querying DB performing lookup
	 * @throws
	 *             tcDuplicateLookupCodeException : Already existing lookup code
	 *             passed
	 */

	public void addLookupCode(String psLookupCode) throws tcAPIException,
			tcDuplicateLookupCodeException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/addLookupCode"));

		String msQuery = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		tcLKU moLKU;

		try {
			// The duplicate check spans all lku rows regardless of lku_type. A code already used
			// by any lku row therefore cannot be added as a lookup code.
			msQuery = "select lku_key from lku where lku_type_string_key = ?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() > 0) {
				apiLogger.info(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/addLookupCode", "The LookupCode '" + psLookupCode
								+ "' already exists."));
				throw new tcDuplicateLookupCodeException("The LookupCode '" + psLookupCode + "' already exists.");
			}
			moLKU = new tcLKU((tcOrbServerObject) getDataBase(), (String) null, new byte[0]);
			moLKU.setString("LKU_TYPE_STRING_KEY", psLookupCode);
			moLKU.setString("LKU_TYPE", "l"); // the type is always 'l'

			// the new lookup code is not marked as required
			moLKU.setString("LKU_REQUIRED", "0");

			// Save
			if (!moLKU.save()) {
				tcError maoErrors[] = moLKU.getErrors();
				moLKU.getRejections();
				moLKU.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/addLookupCode", "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/addLookupCode", "Error occured while saving a new lookup code"));
					throw new tcAPIException("Error occured while saving a new lookup code");
				}
			} else {
				moLKU.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcLookupOperationsBean/addLookupCode"));
				return;
			}
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/addLookupCode", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/addLookupCode", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/addLookupCode", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/addLookupCode", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
	}

	/**
	 * <br>
	 * <b>Description</b>: removes an existing lookup, matched on the
	 * 'LKU_TYPE_STRING_KEY' field
	 * 
	 * @param psLookupCode
	 *            : name of the lookup to remove
	 * @throws
	 *             tcInvalidLookupException : Invalid lookup name passed
	 * @throws : tcAPIException: Error occured while performing DB query operation
	 */

	public void removeLookupCode(String psLookupCode)throws tcInvalidLookupException, tcAPIException {
		// Matches lku_type_string_key across all lku types, unlike the value methods, and deletes
		// the first matching row through tcLKU.
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/removeLookupCode"));

		String msQuery = null;
		tcDataSet moLKUDataSet = new tcDataSet();
		tcLKU moLKU;

		try {
			msQuery = "select lku_key from lku where lku_type_string_key = ?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, psLookupCode);
			statement.execute();
			moLKUDataSet = statement.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug",
						"tcLookupOperationsBean/removeLookupCode", "psLookupCode", psLookupCode));
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/removeLookupCode", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}
			// Only the key is read from the query result; the row version passed to tcLKU here is
			// not read from the database.
			moLKU = new tcLKU((tcOrbServerObject) getDataBase(), moLKUDataSet.getString("lku_key"), new byte[0]);
			if (!moLKU.delete()) {
				tcError maoErrors[] = moLKU.getErrors();
				moLKU.getRejections();
				moLKU.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/removeLookupCode", "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/removeLookupCode", "Error occured while deleting a lookup code"));
					throw new tcAPIException("Error occured while deleting a lookup code");
				}
			} else {
				moLKU.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcLookupOperationsBean/removeLookupCode"));
				return;
			}
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/removeLookupCode", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/removeLookupCode", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/removeLookupCode", "Query execution was unsuccessful."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/removeLookupCode", ex.getMessage()), ex);
			throw new tcAPIException("Query execution was unsuccessful.");
		}
	}

	/**
	 * <br>
	 * <b>Description</b>: Updates the LKU columns of a given lookup code<br>
	 * 
	 * @param psLookupCode
	 *            : name of the lookup
	 * @param phAttributeList
	 *            :a hashmap representing the update candidates
	 * @throws
	 *             tcInvalidLookupException : Invalid lookup name passed
	 * @throws
	 *             tcInvalidAttributeException : columns not present in LKU
	 *             specified
	 * @throws :
	 *             tcAPIException: details of error
	 */
	public void updateLookupCode(String psLookupCode, Map phAttributeList)
			throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException {
		updateLookupCodeData(psLookupCode, getMapping(phAttributeList));
	}

	/**
	 * Reads the lku row and maps the caller's names with getColumnNameMap. Each name is checked
	 * against the selected columns, then set on a tcLKU keyed by lku_key and lku_rowver, which is
	 * saved. A failed save reports errors first, then rejections, then a generic message.
	 */
	private void updateLookupCodeData(String psLookupCode, tcMapping[] paoMap)
			throws tcInvalidLookupException, tcInvalidAttributeException, tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/updateLookupCodeData"));

		PreparedStatementUtil moAllColumnsStmt = new PreparedStatementUtil();
		tcDataSet moAllColumns = new tcDataSet();
		byte[] moRvr = new byte[0];

		String msQuery = "select lku_key, lku_type_string_key, lku_field, "
				+ "lku_required, lku_group, "
				+ " lku_type, lku_lookup_key, lku_rowver from lku where lku_type_string_key = ?";

		try {
			moAllColumnsStmt.setStatement(getDataBase(), msQuery);
			moAllColumnsStmt.setString(1, psLookupCode);
			moAllColumnsStmt.execute();
			moAllColumns = moAllColumnsStmt.getDataSet();

			// The names checked and set below are those returned by getColumnNameMap, not the raw
			// keys of the caller's map.
			tcMapping[] paoAttributeList = getColumnNameMap(paoMap);

			moRvr = moAllColumns.getByteArray("lku_rowver");
			tcLKU moLKU = new tcLKU((tcOrbServerObject) getDataBase(), moAllColumns
					.getString("lku_key"), moRvr);

			// Each name is compared case-insensitively with the column names of the query above.
			// The inner loop breaks on a match and throws when it reaches the last column without
			// one, so 'LKU_GROUP' passes and 'lkv_encoded' fails. Names are set exactly as given.
			for (int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++) {
				String msMapName = paoAttributeList[mnLoop].name;
				for (int i = 0; i < moAllColumns.getColumnCount(); i++) {
					if (msMapName.equalsIgnoreCase(moAllColumns
							.getColumnName(i))) {
						break;
					}
					if (i == moAllColumns.getColumnCount() - 1) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/updateLookupCodeData", "'" + msMapName + "' is "
										+ "not a valid attribute name."));
						throw new tcInvalidAttributeException("'" + msMapName + "' is "
								+ "not a valid attribute name.");
					}
				}

				moLKU.setString(msMapName, paoAttributeList[mnLoop].value);

			}

			// Unlike the single-value methods, rejections are consulted when no errors are
			// present, before the generic message is used.
			if (!moLKU.save()) {
				tcError maoErrors[] = moLKU.getErrors();
				tcError maoRejections[] = moLKU.getRejections();
				moLKU.removeErrorReceiver(this);
				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupCodeData", "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupCodeData", "maoRejections:"
									+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupCodeData",
							"Error occurred while updating a lookup code."));
					throw new tcAPIException("Error occurred while updating a lookup code.");
				}
			} else {
				moLKU.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcLookupOperationsBean/updateLookupCodeData"));
				return;
			}
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupCodeData",
					"Error occurred while updating a lookup code."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupCodeData", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while updating a lookup code.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupCodeData",
					"Error occurred while updating a lookup code."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupCodeData", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while updating a lookup code.");
		}
	}

	/**
	 * <br>
	 * <b>Description</b>: updates a given lookup encoded value with modification
	 * candidate columns in LKV specified by the user in phAttributeList <br>
	 * 
	 * @param psLookupCode
	 *            : name of lookup should already be present
	 * @param psExistingLookupValue
	 *            : encoded key originally present
	 * @param phAttributeList
	 *            :a hashmap representing new update candidates
	 * @throws : tcAPIException: Error occured while querying DB performing lookup
	 * @throws
	 *             tcInvalidLookupException : invalid or non existant lookup
	 *             passed
	 * @throws : tcInvalidValueException : Non existant value passed
	 * @throws
	 *             tcInvalidAttributeException : Invalid column specification
	 *             given
	 */

	public void updateLookupValue(String psLookupCode,
			String psExistingLookupValue, Map phAttributeList)
			throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException,
			tcInvalidValueException {
		updateLookupValueData(psLookupCode, psExistingLookupValue, getMapping(phAttributeList));
	}

	/**
	 * Same update pattern as updateLookupCodeData, applied to one lkv row. That row is located by
	 * encoded value inside a type 'l' lookup and saved through tcLKV with its lkv_rowver.
	 */
	private void updateLookupValueData(String psLookupCode,
			String psExistingLookupValue, tcMapping[] paoMap)
			throws tcAPIException, tcInvalidLookupException, tcInvalidAttributeException,
			tcInvalidValueException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcLookupOperationsBean/updateLookupValueData"));

		String msQuery = null;
		PreparedStatementUtil moLKUStmt = new PreparedStatementUtil();
		tcDataSet moLKUDataSet = new tcDataSet();
		byte[] moRvr = new byte[0];
		PreparedStatementUtil moAllColumnsStmt = new PreparedStatementUtil();
		tcDataSet moAllColumns = new tcDataSet();

		try {
			msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
			moLKUStmt.setStatement(getDataBase(), msQuery);
			moLKUStmt.setString(1, psLookupCode);
			moLKUStmt.execute();
			moLKUDataSet = moLKUStmt.getDataSet();

			if (moLKUDataSet.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValueData", "The LookupCode '" + psLookupCode
								+ "' does not exist."));
				throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
			}

			// These selected columns are the only names the validation loop below accepts. For
			// example, lkv_disabled can be changed while lkv_variant cannot.
			msQuery = "select lkv_key, lkv_encoded, lkv_decoded, lkv_language, "
					+ "lkv_country, lkv_disabled, lkv_rowver from lkv where lkv_encoded = ? and lku_key = ?";
			moAllColumnsStmt.setStatement(getDataBase(), msQuery);
			moAllColumnsStmt.setString(1, psExistingLookupValue);
			moAllColumnsStmt.setString(2, moLKUDataSet.getString("lku_key"));
			moAllColumnsStmt.execute();
			moAllColumns = moAllColumnsStmt.getDataSet();

			if (moAllColumns.getRowCount() == 0) {
				apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
						"tcLookupOperationsBean/updateLookupValueData", "The Value '" + psExistingLookupValue
								+ "' doesn't exist."));
				throw new tcInvalidValueException("The Value '" + psExistingLookupValue + "' doesn't exist.");
			}

			tcMapping[] paoAttributeList = getColumnNameMap(paoMap);

			moRvr = moAllColumns.getByteArray("lkv_rowver");
			tcLKV moLKV = new tcLKV((tcOrbServerObject) getDataBase(), moAllColumns.getString("lkv_key"), moRvr);

			// A name passes once it equals a selected column ignoring case. Reaching the last
			// column without a match throws tcInvalidAttributeException before anything is saved.
			for (int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++) {
				String msMapName = paoAttributeList[mnLoop].name;
				for (int i = 0; i < moAllColumns.getColumnCount(); i++) {
					if (msMapName.equalsIgnoreCase(moAllColumns.getColumnName(i))) {
						break;
					}
					if (i == moAllColumns.getColumnCount() - 1) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/updateLookupValueData", "'" + msMapName + "' is "
										+ "not a valid attribute name."));
						throw new tcInvalidAttributeException("'" + msMapName + "' is "
								+ "not a valid attribute name.");
					}
				}

				moLKV.setString(msMapName, paoAttributeList[mnLoop].value);
			}

			if (!moLKV.save()) {
				tcError maoErrors[] = moLKV.getErrors();
				tcError maoRejections[] = moLKV.getRejections();
				moLKV.removeErrorReceiver(this);

				if (maoErrors.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupValueData", "maoErrors:" + maoErrors[0].isDescription));
					throw new tcAPIException(maoErrors[0].isDescription);
				} else if (maoRejections.length > 0) {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupValueData", "maoRejections:"
									+ maoRejections[0].isDescription));
					throw new tcAPIException(maoRejections[0].isDescription);
				} else {
					apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
							"tcLookupOperationsBean/updateLookupValueData",
							"Error occurred while updating a lookup value."));
					throw new tcAPIException("Error occurred while updating a lookup value.");
				}
			} else {
				moLKV.removeErrorReceiver(this);
				apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
						"tcLookupOperationsBean/updateLookupValueData"));
				return;
			}
		} catch (tcDataSetException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupValueData", "Error occurred while updating a lookup value."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupValueData", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while updating a lookup value.");
		} catch (tcDataAccessException ex) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupValueData", "Error occurred while updating a lookup value."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/updateLookupValueData", ex.getMessage()), ex);
			throw new tcAPIException("Error occurred while updating a lookup value.");
		}

	}

	/**
	 * Treats the second parameter as an lku_type_string_key whose lku_lookup_key names the lookup
	 * to search, the same hop as getLookupCodeForColumn. The decoded value of the matching encoded
	 * value in that lookup is returned.
	 */
	public String getDecodedValueForColumnEncodedValue(String strEncodeVal,
			String userRole) throws tcAPIException {

		String lkv_decode_value = null;
		tcDataSet moDataSet = new tcDataSet();
		String msQuery = null;
		try {
			msQuery = "select lkv_decoded from lkv where lku_key in (select"
					+ " lku_lookup_key from lku  where lku_type_string_key =? )"
					+ " and lkv_encoded = ?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, userRole);
			statement.setString(2, strEncodeVal);
			statement.execute();
			moDataSet = statement.getDataSet();
			// Reads the first column of the first result row, which is lkv_decoded since that is
			// the only column selected.
			lkv_decode_value = moDataSet.getString(0);
		} catch (tcDataAccessException tcdae) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", 
					"Error occurred while executing query to get available value for "
					+ "the encoded coloumn."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", tcdae.getMessage()), tcdae);
			throw (new tcAPIException("Error occurred while executing query to get available decode value ."));

		} catch (tcDataSetException tcdse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", 
					"Error occurred while executing query to get available value for "
							+ "the encoded coloumn."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", tcdse.getMessage()), tcdse);
			throw (new tcAPIException("Error occurred while executing query to get available decode value ."));
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcLookupOperationsBean/getDecodedValueForColumnEncodedValue"));
		return lkv_decode_value;
	}
	
	/**
	 * Direct variant: lookupCode is matched against lku_type_string_key itself, for any lku_type,
	 * and the lkv_decoded of the row with the given encoded value is returned.
	 */
	public String getDecodedValueForEncodedValue(String lookupCode, 
			String strEncodeVal) throws tcAPIException {

		String lkv_decode_value = null;
		tcDataSet moDataSet = new tcDataSet();
		String msQuery = null;
		try {
			msQuery = "select lkv_decoded from lkv where lku_key in (select"
					+ " lku_key from lku  where lku_type_string_key =? )"
					+ " and lkv_encoded = ?";
			PreparedStatementUtil statement = new PreparedStatementUtil();
			statement.setStatement(getDataBase(), msQuery);
			statement.setString(1, lookupCode);
			statement.setString(2, strEncodeVal);
			statement.execute();
			moDataSet = statement.getDataSet();
			lkv_decode_value = moDataSet.getString(0);
		} catch (tcDataAccessException tcdae) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForEncodedValue", 
					"Error occurred while executing query to get available value for "
					+ "the encoded value."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForEncodedValue", tcdae.getMessage()), tcdae);
			throw (new tcAPIException("Error occurred while executing query to get available decode value ."));

		} catch (tcDataSetException tcdse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForEncodedValue", 
					"Error occurred while executing query to get available value for "
						+ "the encoded coloumn."));
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/getDecodedValueForEncodedValue", tcdse.getMessage()), tcdse);
			throw (new tcAPIException("Error occurred while executing query to get available decode value ."));
		}
		apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", 
				"tcLookupOperationsBean/getDecodedValueForEncodedValue"));
		return lkv_decode_value;
	}
	
	/**
	 * This method rejects a lookup result set that contains an encrypted
	 * column.
	 * 
	 * @param dataSet
	 *            DataSet to check
	 * @exception tcAPIException
	 *                The data set has an encrypted column, or the check failed
	 */	
	private void filterEncryptedColumn(tcDataSet dataSet) throws tcAPIException{
        // Each column is checked by name with isEncrypted, and the first encrypted one rejects the
        // whole result. A tcAPIException raised inside is rethrown unchanged, while any other
        // exception from the metadata calls is wrapped with its message. A null or column-less
        // data set passes.
        try {
            if(dataSet != null && dataSet.getColumnCount()>0){
            	for(int ido=0;ido < dataSet.getColumnCount() ;ido++){
            		if(dataSet.isEncrypted(dataSet.getColumnName(ido))){
            			throw new tcAPIException("Lookup with the encrypted column " + dataSet.getColumnName(ido) +" is not available in this version.");
        				}
        			}
        	}
        } catch (tcAPIException apiEx) {
            throw apiEx;
        } catch (Exception ex) {
            throw new tcAPIException("Failed to check the result set of the lookup field : " + ex.getMessage());
        }
    }

	/**
	 * This method searches and returns the available lookups on the basis of
	 * filter criteria specified in the Map.
	 * 
	 * @param phAttributeList
	 *            Filter criteria list
	 * @return A result set containing the matching lookups with their LKU
	 *         columns
	 * @exception tcAPIException
	 *                Error occured while obtaining the lookups
	 * @exception tcInvalidAttributeException
	 *                phAttributeList contains invalid columns in the filters
	 */
	public tcResultSet findLookupsDetails(Map phAttributeList)
			throws tcInvalidAttributeException, tcAPIException {

		// isAllLookup true returns lookups of every type with seven lku columns.
		return new tcMetaDataSet(findAvailableLookups(getMapping(phAttributeList), true), getDataBase());
	}

	/**
	 * This method searches and returns the available lookups of type 'l' on the
	 * basis of filter criteria specified in the Map.
	 * 
	 * @param phAttributeList
	 *            Filter criteria list
	 * @return A result set containing the lookup codes and keys
	 * @exception tcAPIException
	 *                Error occured while obtaining the lookups
	 * @exception tcInvalidAttributeException
	 *                phAttributeList contains invalid columns in the filters
	 */
	public tcResultSet findAvailableLookups(Map phAttributeList)
			throws tcInvalidAttributeException, tcAPIException {
		// isAllLookup false restricts to lku_type 'l' and returns only the code and lku_key.
		return new tcMetaDataSet( findAvailableLookups(getMapping(phAttributeList),false), getDataBase());
	}

	/**
	 * First runs a query with where 1=2, which returns no rows but supplies the lku column names,
	 * and validates every filter name against them. It then builds the real select with one
	 * UPPER(column) condition per filter, joined with 'and'.
	 */
	private tcDataSetData findAvailableLookups(tcMapping[] paoMap, boolean isAllLookup)
			throws tcInvalidAttributeException, tcAPIException {
		apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
				"tcLookupOperationsBean/findAvailableLookups"));

		tcDataSet moDataSet = new tcDataSet();
		try {
			String msQuery = "select lku_key, lku_type_string_key, lku_field, lku_required, lku_group, lku_type, lku_lookup_key, lku_rowver, "
					+ "lku_createby, lku_create, lku_note, lku_data_level, lku_update, lku_updateby from lku where 1=2";
			moDataSet.setQuery(getDataBase(), msQuery);
			moDataSet.executeQuery();

			tcMapping[] paoAttributeList = getColumnNameMap(paoMap);
			for (int mnLoop = 0; mnLoop < paoAttributeList.length; mnLoop++) {
				String msMapName = paoAttributeList[mnLoop].name;
				for (int i = 0; i < moDataSet.getColumnCount(); i++) {
					if (msMapName.equalsIgnoreCase(moDataSet.getColumnName(i))) {
						break;
					}
					if (i == moDataSet.getColumnCount() - 1) {
						apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
								"tcLookupOperationsBean/findAvailableLookups", "'" + msMapName + "' is "
										+ "not a valid attribute name."));

						throw new tcInvalidAttributeException("'" + msMapName + "' is " 
								+ "not a valid attribute name.");
					}
				}
			}

			// A fresh data set replaces the one used for the column-name probe before the real
			// query runs.
			moDataSet = new tcDataSet();

			Map moAttributeMap = getMap(paoMap);

			final StringBuffer msQueryString = new StringBuffer(1024);
			if (isAllLookup) {			
				msQueryString.append("SELECT lku_key, lku_type_string_key, lku_field, lku_required, lku_group, lku_type, lku_lookup_key ");
				msQueryString.append("FROM LKU ");
				msQueryString.append(" WHERE ");
			} else{
				msQueryString.append("SELECT LKU_TYPE_STRING_KEY , LKU_KEY ");
				msQueryString.append("FROM LKU ");
				msQueryString.append(" WHERE LKU_TYPE = 'l' and ");
			}
			if (paoMap != null && paoMap.length > 0) {
				final tcMapping[] attribs = getColumnNameMap(paoMap);

				String curUpperAttrib = null;

				for (int i = 0; i < attribs.length; i++) {
					msQueryString.append("UPPER(");
					// a name with '_' at index 3 is prefixed with its three letter table name
					if (attribs[i].name.charAt(3) == '_') {		
						// Every name has already matched a selected column, and all of those are
						// at least seven characters long, so charAt(3) stays in range. For
						// example, lku_group becomes UPPER(lku.lku_group).
						String table = attribs[i].name.substring(0, 3);
						msQueryString.append(table);
						msQueryString.append('.');
					}
					msQueryString.append(attribs[i].name);
					msQueryString.append(") ");

					//Value as case insensitive.
					String value = attribs[i].value.toUpperCase();
					// Values are upper-cased to match UPPER on the column. With isAllLookup false,
					// lku_type_string_key 'lookup.*' becomes WHERE LKU_TYPE = 'l' and
					// UPPER(lku.lku_type_string_key)  like 'LOOKUP.%'. Escaping happens before '*'
					// is swapped for '%'.
					if (value.indexOf("*") != -1) {
						msQueryString.append(" like '");
						value = StringUtil.escapeSingleQuoteForDBUse(value);
						msQueryString.append(value.replace('*', '%'));
						msQueryString.append('\'');
					} else {
						msQueryString.append("='");
						msQueryString.append(StringUtil.escapeSingleQuoteForDBUse(value));
						msQueryString.append('\'');
					}
					if (i < attribs.length - 1) {
						msQueryString.append(" and ");
					}
				}

				msQueryString.append(' ');
			}
			moDataSet.setQuery(getDataBase(), msQueryString.toString(), moAttributeMap, true);
			moDataSet.executeQuery();
			apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
					"tcLookupOperationsBean/findAvailableLookups"));

			return moDataSet.getDataSetData();
		} catch (tcDataSetException dse) {
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
					"tcLookupOperationsBean/findAvailableLookups", "Error occurred while finding lookups "
						+ dse.getMessage()), dse);
			// Only tcDataSetException is caught here. It is rethrown as a tcAPIException carrying
			// a code and a message.
			throw new tcAPIException("FETCHING_LOOKUPS_ERROR", "Error occurred while finding Available Lookups ");
		}
	}
	/**
	 * Returns true only when the caller's memberships, read as ugp_key values through
	 * tcUSR.getMemberOf, contain the ugp_key of the group named 'SYSTEM ADMINISTRATORS'. Any
	 * exception, including a missing group row, is printed and logged and leaves the result false,
	 * so failures deny.
	 */
	private boolean hasPermissions(){
		boolean ret = false;
		PreparedStatementUtil psUtil = null;
		tcDataSet ds = null;
		Set memberOf = new HashSet();
		String saUgpKey = "";
		try{
			// The membership keys go into a Set, so the test below is a single contains call
			// comparing by equals with the String key read from ugp.
			memberOf.addAll(APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),"ugp_key"));
			psUtil = new PreparedStatementUtil();
			psUtil.setStatement(getDataBase(), "select ugp_key from ugp where ugp_name = ?");
			psUtil.setString(1, "SYSTEM ADMINISTRATORS");
			psUtil.execute();
			ds = psUtil.getDataSet();
			ds.goToRow(0);
			saUgpKey = ds.getString("ugp_key");
			ret = memberOf.contains(saUgpKey);
		}catch(Exception e){
			e.printStackTrace();
			apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
					"tcLookupOperationsBean/hasPermissions", e.getMessage()), e);
		}
		return ret;
	}

	/**
	 * Filtered, unpaged read with an explicit locale for the 'Localized Decoded Value' column.
	 */
	public tcResultSet getLookupValues(String psLookupCode, Map poFilters,
			Locale locale) throws tcAPIException, tcInvalidLookupException,
			tcAPIException {
		return new tcMetaDataSet(getLookupValuesFilteredData(psLookupCode,
				getMapping(poFilters),  locale), getDataBase());

	}

  /**
   * Looks the key up in the custom bundle first, then in the base bundle named in the code for the
   * given locale. ResourceBundle.getBundle applies its usual fallback to more general locales. A
   * missing key or bundle, or any other failure, yields null after an info log, and
   * setLocalizeDecodedValue then uses the stored decoded value.
   */
  public String localize(PropertyResourceBundle resourceBundle, String key, Locale locale) {
    try {
      String value = null;
      if (resourceBundle != null)
        value = getCustomProperty(resourceBundle, key);
      if (value != null)
        return value;
      ResourceBundle bundle = ResourceBundle.getBundle("xlWebAdmin", locale);
      return bundle.getString(key);
    } catch (Exception e) {
      apiLogger.info("Cannot find resource for bundle , " + key);
      return null;
    }
  }

  /**
   * MissingResourceException is the only failure handled here. It turns into a null return that
   * tells localize to try the next bundle.
   */
  private static String getCustomProperty(PropertyResourceBundle resourceBundle, String key) {
    String value = null;
    try {
      value = resourceBundle.getString(key);
    } catch (MissingResourceException exception) {
      apiLogger.info("Cannot find resource for bundle  " + resourceBundle + ", " + key);
    }
    return value;
  }
  
  /**
   * This method removes existing bulk lookup values  
   * @param psLookupCode - name of the lookup
   * @param psValueSet - Set of encoded values to be removed.
   * @throws tcAPIException - Error occurred while performing DB query operation
   * @throws tcInvalidLookupException - Existing lookup name not passed
   */

  public void removeBulkLookupValues(final String psLookupCode, final Set<String> psValueSet)
      throws tcAPIException, tcInvalidLookupException {
    // Deletes, in one statement, every lkv row of the type 'l' lookup whose encoded value is in
    // the set. No tcLKV objects or row versions are involved, and values not present are simply
    // not matched.
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues"));
    // A null or empty set returns before any query, so even an unknown lookup code raises no
    // exception.
    if (psValueSet == null || psValueSet.size() == 0) {
    	   apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues: Nothing to remove"));
    	   return;
    } 
    long start = System.currentTimeMillis();
    String msQuery = null;
    tcDataSet moLKUDataSet = new tcDataSet();
    tcDataSet moLKVDataSet = new tcDataSet();

    try {
      msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
      PreparedStatementUtil statement = new PreparedStatementUtil();
      statement.setStatement(getDataBase(), msQuery);
      statement.setString(1, psLookupCode);
      statement.execute();
      moLKUDataSet = statement.getDataSet();
      if (moLKUDataSet.getRowCount() == 0) {
        apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
            "psLookupCode", psLookupCode));
        apiLogger
            .error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
                "The LookupCode '" + psLookupCode + "' does not exist."));
        throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
      }
      final String lkuKey = moLKUDataSet.getString("lku_key");

      if (psValueSet != null) {
          // Quotes are doubled first, so it's becomes it''s. The text returned by
          // APIUtils.getInClauseForString is appended right after the lku_key condition, so it
          // must join onto that predicate.
          List<String> psValueSetList = getModifiedDbInParameters(psValueSet);
          String inClause = APIUtils.getInClauseForString(psValueSetList, "lkv_encoded", true, true);
          msQuery = "delete lkv where  lku_key = ? " + inClause;
          try{
            statement.setStatement(getDataBase(), msQuery);
            statement.setString(1, lkuKey);
            // Any failure of the delete, checked or not, becomes a tcAPIException with the generic
            // message, and the lookup code is logged.
            statement.executeUpdate();
          }
          catch(Exception e) {
            apiLogger.error(LoggerMessages.getMessage("DataMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
                "Excetion while deleting psLookupCode", psLookupCode), e);
            throw new tcAPIException("Query Execution was unsuccessful");
          }
      }
    } catch (tcDataAccessException ex1) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
          "Query Execution was unsuccessful"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
          ex1.getMessage()), ex1);
      throw new tcAPIException("Query Execution was unsuccessful");

    } catch (tcDataSetException ex2) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
          "Query Execution was unsuccessful"));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues",
          ex2.getMessage()), ex2);
      throw new tcAPIException("Query Execution was unsuccessful");
    }
    long end = System.currentTimeMillis();
    String elapsedTime = APIUtils.covertMilliSecToReadbleFormat(end - start);
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/removeBulkLookupValues: Time to execute: " + elapsedTime));

  }
  
  /**
   * This method adds new lookup values and updates the decoded value of
   * existing ones.
   * @param psLookupCode - name of the lookup
   * @param psValueMap - Map of encoded to decoded values
   * @param psLanguage - language, not used; new values are stored with 'en'
   * @param psCountry - country, not used; new values are stored with 'US'
   * @throws tcAPIException - Error occurred while performing DB query operation
   * @throws tcInvalidLookupException - Existing lookup name not passed
   */
 
  public void addBulkLookupValues(final String psLookupCode, final Map<String, String> psValueMap, final String psLanguage,
      final String psCountry) throws tcAPIException, tcInvalidLookupException {
    // For each entry it looks up the lkv row by encoded value. A single existing row with a
    // different non-null decoded value is queued for BULK_UPDATE_QUERY, a missing row is queued
    // for BULK_INSERT_QUERY, and duplicates or unchanged values are skipped. Lookups use
    // getDataBase(), while batched writes use a separate JDBC connection from
    // Platform.getOperationalDS().
    apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcLookupOperationsBean/addBulkLookupValues"));
    long start = System.currentTimeMillis();
    String msQuery = null;
    tcDataSet moLKUDataSet = new tcDataSet();
    tcDataSet moLKVDataSet = new tcDataSet();
    byte[] lkvRowVer = new byte[0];
    tcLKV moLKV = null;
    Connection connection = null;
    PreparedStatement updatePrepStatement = null;
    PreparedStatement addPrepStatement = null;
    try {
      msQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
      PreparedStatementUtil statement = new PreparedStatementUtil();
      statement.setStatement(getDataBase(), msQuery);
      statement.setString(1, psLookupCode);
      statement.execute();
      moLKUDataSet = statement.getDataSet();

      if (moLKUDataSet.getRowCount() == 0) {
        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
            "The LookupCode '" + psLookupCode + "' does not exist."));
        throw new tcInvalidLookupException("The LookupCode '" + psLookupCode + "' does not exist.");
      }
      final String lkuKey = moLKUDataSet.getString("lku_key");
      int updateCounter = 0;
      int addCounter = 0;
      // A null map fails here with NullPointerException, which the final catch turns into the
      // generic tcAPIException.
      final int totalRecords = psValueMap.size();
      apiLogger.info(LoggerMessages.getMessage("ErrorMethodInfo", "tcLookupOperationsBean/addBulkLookupValues", "TotalRecords" + totalRecords));
      // The connection is opened only after the lookup check, so an unknown code never opens one.
      // The finally block closes it on every path.
      connection = Platform.getOperationalDS().getConnection();
      updatePrepStatement = connection.prepareStatement(BULK_UPDATE_QUERY);
      addPrepStatement= connection.prepareStatement(BULK_INSERT_QUERY);
      for (Map.Entry<String, String> entry : psValueMap.entrySet()){

        String encoded = entry.getKey();
        String decoded = entry.getValue();

        msQuery = "select lkv_key, lkv_decoded, lkv_rowver from lkv where lkv_encoded = ? and lku_key = ?";
        statement.setStatement(getDataBase(), msQuery);
        statement.setString(1, encoded);
        statement.setString(2, lkuKey);
        statement.execute();
        moLKVDataSet = statement.getDataSet();
        final int lkvCount = moLKVDataSet.getRowCount();
        if ( lkvCount > 0) {
          // More than one row for the same encoded value is logged and left untouched, and neither
          // batch receives it.
          if (lkvCount == 1) {
            final String lkvKey = moLKVDataSet.getString("lkv_key");
            final String lkvDecoded = moLKVDataSet.getString("lkv_decoded");
            // An existing row whose lkv_decoded is null is never updated, even when the map
            // supplies a value.
            if (lkvDecoded != null) {
              // only update if the decoded values differ.
              if (!lkvDecoded.equals(decoded)) {
                updateCounter++;
                apiLogger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
                      "Updating LKV entry for " + lkvKey + " with encoded key", encoded + " and decoded value " + decoded
                          + " for lookup code " + psLookupCode));
                  updatePrepStatement.setString(1, decoded);
                  // The update time comes from the JVM clock as java.sql.Date, while inserts use
                  // the database's sysdate.
                  updatePrepStatement.setDate(2, new Date(System.currentTimeMillis()));
                  updatePrepStatement.setString(3, getDataBase().getUser());
                  updatePrepStatement.setString(4, lkvKey);
                  updatePrepStatement.addBatch();
                  // Each batch is flushed when its own counter reaches a multiple of 1000. With
                  // 2500 updates, flushes happen at 1000 and 2000, and the last 500 go out after
                  // the loop.
                  if (updateCounter%1000 == 0){
                    updatePrepStatement.executeBatch();
                  }
              }
            }
          }
         else {
            apiLogger.error(LoggerMessages.getMessage("DataMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
                "Multiple entries found for encoded key", encoded + " for lookup code " + psLookupCode));

          }
        }
        else {
          // Add a new LKV only if an existing value is not found
          apiLogger
              .debug(LoggerMessages.getMessage("DataMethodDebug", "tcLookupOperationsBean/addLookupValue", "Adding encoded key", encoded
                  + " with decoded value " + decoded + " for lookup code " + psLookupCode));
          addCounter++;
          addPrepStatement.setString(1, lkuKey);
          addPrepStatement.setString(2, encoded);
          addPrepStatement.setString(3, decoded);
          addPrepStatement.setString(4, getDataBase().getUser());
          addPrepStatement.addBatch();
          if (addCounter%1000 ==0){
            addPrepStatement.executeBatch();
          }
        }
      }
      // The remainder is flushed only when the count is not a multiple of 1000. A count of 0 or
      // 2000 needs no extra call, since nothing is queued or the loop already flushed.
      if (updateCounter%1000 != 0) {
        updatePrepStatement.executeBatch();
      }
      if (addCounter % 1000 != 0) {
        addPrepStatement.executeBatch();
      }

    } catch (tcDataAccessException ex) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          "Query execution was unsuccessful."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          ex.getMessage()), ex);
      throw new tcAPIException("Query execution was unsuccessful.");
    } catch (tcDataSetException ex) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          "Query execution was unsuccessful."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          ex.getMessage()), ex);
      throw new tcAPIException("Query execution was unsuccessful.");
    }
    catch(Exception e) {
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          "Query execution was unsuccessful."));
      apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcLookupOperationsBean/addBulkLookupValues",
          e.getMessage()), e);
      throw new tcAPIException("Query execution was unsuccessful.");
    }
    finally {
      // Close failures are swallowed so they cannot replace the method's result or the exception
      // already in flight.
      try{
        if (connection != null) {
          connection.close();
        }
        if (updatePrepStatement != null){
          updatePrepStatement.close();
        }
        if (addPrepStatement != null) {
          addPrepStatement.close();
        }
      }
      catch(SQLException sqle) {

      }

    }
    long end = System.currentTimeMillis();
    String elapsedTime = APIUtils.covertMilliSecToReadbleFormat(end - start);
    apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcLookupOperationsBean/addBulkLookupValues: Time to execute: " + elapsedTime));

  }
  
  
  public tcResultSet getLookupValues(String psLookupCode, Map poFilters, int startRow,int endRow,
      Locale locale) throws tcAPIException, tcInvalidLookupException,
      tcAPIException {
      // Filtered, paged and localised read that uses every option of getLookupValuesFilteredData.
      return new tcMetaDataSet(getLookupValuesFilteredData(psLookupCode, getMapping(poFilters),startRow,endRow,true,locale), getDataBase());
  }

  /**
   * The keywords are lower case because getClause searches a lower-cased copy of the query.
   */
  private static final String SELECT_KEYWORD = "select";
  private static final String FROM_KEYWORD = "from";
  private static final String WHERE_KEYWORD = "where";
  
  private static final String  GET_UGP_KEY = "select ugp_key from ugp where ugp_name = ?";
  
  private static final int BULK_BATCH_SIZE = 1000;
  /**
   * Parameter order is decoded value, update date, updating user, then lkv_key, matching the four
   * setter calls in addBulkLookupValues.
   */
  private static final String BULK_UPDATE_QUERY = "update lkv set lkv_decoded = ? , lkv_update = ? ,  "
      + "lkv_updateby =?  where lkv_key = ? ";
  /**
   * Takes lku_key, encoded value, decoded value and creating user as parameters. The key comes
   * from lkv_seq, language and country are fixed at 'en' and 'US', and create and update times
   * come from sysdate.
   */
  private static final String BULK_INSERT_QUERY = "insert into lkv (lkv_key, lku_key, lkv_encoded, lkv_decoded, "
      + "lkv_language, lkv_country, lkv_disabled,   lkv_create, lkv_createby, lkv_update, lkv_updateby,  lkv_rowver)values "
      + "(lkv_seq.nextval, ?, ? ,?, 'en', 'US', '0',sysdate, ?, sysdate, 1, hextoraw('0000000000000000'))";
  
 /**
  * Doubles every single quote so each value can sit inside a quoted SQL literal, turning it's into
  * it''s. The list follows the Set's own iteration order.
  */
 public List<String> getModifiedDbInParameters(Set<String> inparameters) {
    List<String> list = new ArrayList<String>();
    for (String string : inparameters) {
      list.add(string.replaceAll("'", "''"));
    }
    return list;
  }
}

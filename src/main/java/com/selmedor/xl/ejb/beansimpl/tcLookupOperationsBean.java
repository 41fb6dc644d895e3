/*
 * Reads lookup definitions (LKU rows) and their encoded/decoded values (LKV rows), and creates,
 * changes and deletes them. Read methods resolve a lookup code to its lku_key with a bound query,
 * run the value query through tcDataSet or PreparedStatementUtil, and wrap the rows in a
 * tcMetaDataSet. When a column has no lookup in LKU, they fall back first to the form field tables
 * (SDC, SDK, SDP) and then to FormManagementMetaData attributes. Write methods check that the code
 * or value exists, then act through tcLKU and tcLKV records, which carry a row version and report
 * failures as tcError arrays. Every data-access failure is logged and rethrown as tcAPIException.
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
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcLKU;
import com.selmedor.xl.dataobj.tcLKV;
import com.selmedor.xl.dataobj.util.CustomizedLookupQueries;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;
import com.selmedor.xl.vo.ProvisioningData;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Methods of this class are used to perform lookup operations like
 * fetching lookup codes and values and adding, updating and removing them
 * through the tcLKU and tcLKV data objects. Query results are returned as
 * tcResultSet instances.
 */
public class tcLookupOperationsBean extends tcBaseUtility implements
        SessionBean, tcLookupOperationsIntf {

    /**
     * One logger shared by every instance of the bean. Methods log entry, exit and data notes at
     * debug level and failures at error level, passing the caught exception along so its stack
     * trace is kept.
     */
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Creates a new instance of tcLookupOperationsBean
     */
    public tcLookupOperationsBean() {
        // The name goes to the base class. The getDataBase(), clearErrors(), getMapping(),
        // getMap() and getColumnNameMap() calls below are inherited, not declared in this class.
        super("Lookup Management API Class");
    }

    /**
     * There is nothing to prepare on creation because the class declares no instance fields; each
     * call builds its own data sets and statements.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * This method returns the lookup code corresponding to the given column
     * name.For Example: Country is a Column of the Users table in Reconciliation.
     * If the lookup code of the Country column is Country then
     * getLookupCodeForColumn("Country") will return the String Country.
     *
     * @param columnName The code for the column.
     * @return The lookup code.
     * @exception tcAPIException thrown if the query fails during execution.
     *  @exception tcInvalidColumnException thrown if the columnName is not valid.
     *  @exception tcNoLookupException thrown if no lookup exists for this column.
     */
    public String getLookupCodeForColumn(String columnName)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // Resolution runs in three stages. First comes the LKU row whose type string key equals
        // the column name, then the form field tables through getFormFieldLookupCode, and last the
        // form metadata attribute. The first stage that yields a code returns it. A field that
        // exists but is not a lookup ends the search with tcNoLookupException. A name unknown to
        // LKU, to the form tables and to the metadata ends it with tcInvalidColumnException. A
        // tcAPIException from getFormFieldLookupCode is not caught here and reaches the caller.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/getLookupCodeForColumn"));
        // Holds the column's LKU row and is later reused for the follow-up query. After the second
        // executeQuery it holds the referenced lookup row instead.
        tcDataSet lkuDS = null;

        // Stays true only when the column row exists and carries a non-empty lku_lookup_key.
        // Either failed check sets it to false, which sends the method to the form field fallback
        // instead of throwing.
        boolean lookupExists = true;

        try {
            // The column name is bound as a parameter and matched against lku_type_string_key.
            // Only the referenced lku_lookup_key drives the next step.
            String lookupCodeQuery = "select lku_key, lku_lookup_key from lku where lku_type_string_key = ?";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, columnName);
            statement.execute();
            lkuDS = statement.getDataSet();

            // A missing row is not an error at this point, because the name may still be a form
            // field, so the miss is only logged at debug level.
            if (lkuDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupCodeForColumn",
                        new StringBuffer().append(
                                "The Column Code '").append(
                                columnName).append("' does not exist.").toString()));

                lookupExists = false;
            } else if ((lkuDS.getString("lku_lookup_key") == null)
                    || (lkuDS.getString("lku_lookup_key").equals(""))) {
                // A column row whose lku_lookup_key is null or empty exists but points at no
                // lookup. It is handled like a missing row, and the fallback decides the outcome.
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/getLookupCodeForColumn",
                        "lku_lookup_key", "<null/''>"));

                apiLogger.debug(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupCodeForColumn",
                        new StringBuffer().append(
                                "The Column Code '").append(
                                columnName).append("' does not have a lookup.").toString()));

                lookupExists = false;
            }

            if (lookupExists) {
                // Follows the reference: lku_lookup_key is the key of another LKU row, and that
                // row's lku_type_string_key is the lookup code returned. For instance, a column
                // row with lku_lookup_key 17 leads to reading row 17, and row 17's type string key
                // is the answer.
                lookupCodeQuery = new StringBuffer().append(
                        "select lku_type_string_key from lku where lku_key = '").append(
                        lkuDS.getString("lku_lookup_key")).append("'").toString();
                // The same data set is pointed at the new query. The column row's values were
                // already used to build that query, so nothing later needs them.
                lkuDS.setQuery(getDataBase(), lookupCodeQuery);
                lkuDS.executeQuery();

                apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcLookupOperationsBean/getLookupCodeForColumn"));

                return lkuDS.getString("lku_type_string_key");
            }
		// Reached only when LKU gave no lookup for the column. The form field tables are tried
		// next, and each outcome of that search maps to a different result below.
		try {
    		// getFormFieldLookupCode matches the name against SDC field names of the form's active
    		// version and returns the field's 'Lookup Code' property.
    		String formFieldLookupCode=getFormFieldLookupCode(columnName);
				return formFieldLookupCode;
		} catch (tcNotLookupFieldException e) {
			
				apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                         e.isMessage));
				apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                            e.getMessage()),e);
                
			// A field that exists but is neither a LookupField nor a ComboBox has no lookup. Its
			// error therefore becomes tcNoLookupException with the same message.
			throw new tcNoLookupException(e.isMessage);
		}catch (tcFormFieldNotFoundException e) {
    		// No lookup in LKU: fall back to the lookup settings in the form metadata
    		    	apiLogger.error(LoggerMessages.getMessage(
            		            "ErrorMethodDebug",
            		            "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
            		            e.getMessage()));

		// Receives the attribute's lookup code once one of the branches below finds it.
		String sLookupCode = null;
    com.selmedor.xl.dataobj.tcDataSet sdpSet = null;

            // A fresh data set for whichever metadata query the branches below run.
            sdpSet = new tcDataSet();

			// Last resort: the form metadata singleton is asked for an attribute with the raw
			// column name. A null result means the name is neither an LKU column nor a known form
			// field.
			Attribute aAttribute = FormManagementMetaData.getInstance()
                    .getAttribute(columnName);
                    if (aAttribute != null) {
                    	// Display types other than LookupField must be ComboBox to carry a lookup.
                    	// Any other type ends with tcNoLookupException.
                    	if (!aAttribute.getDisplayComponentType().equals(
                                "LookupField")) {
                            if (aAttribute.getDisplayComponentType().equals(
                                    "ComboBox")) {
                        // A combo box is usable only with a non-empty lookup code. Without one,
                        // its lookup properties count as unset and tcAPIException is thrown.
                        if (aAttribute.getLookupCode() != null && !aAttribute.getLookupCode().equals("")) {
                            sLookupCode = aAttribute.getLookupCode();
                            // The join with lkv and the filter lku_type='l' keep only a lookup of
                            // that code that exists as a lookup row with at least one value. The
                            // selected lku_type_string_key equals sLookupCode, so the code is
                            // echoed back only when such a row is found.
                            String lkvQuery = "select distinct lku_type_string_key from lkv lkv, lku lku where " +
                                    "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + sLookupCode + "' and " +
                                    "lku.lku_type='l'";
                            sdpSet.setQuery(getDataBase(), lkvQuery);
                            sdpSet.executeQuery();
							return  sdpSet.getString("lku_type_string_key");
                            }else{
                        apiLogger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                "Lookup properties have not been set for the form field '" +
                                                        columnName + "'"));
                        // A combo box with an empty lookup code is a configuration gap. It is
                        // reported as tcAPIException rather than tcNoLookupException.
                        throw new tcAPIException(
                                "Lookup properties have not been set for the form field '" +
                                        columnName + "'");
                        }
                            } else {
                            apiLogger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                    "Form Field " +
                                                            columnName +
                                                            " is not of field type " +
                                                            "'LookupField' or 'ComboBox'."));
                            throw new tcNoLookupException("Form Field " + columnName + " is not of field type " +
                                    "'LookupField' or " +
                                    "'ComboBox'.");
                        }

                    } else {
                            // For a LookupField attribute, an explicit lookup code wins and is
                            // checked through the same join as the combo box case. The attribute's
                            // lookup query is considered only when the code is empty.
                            if (aAttribute.getLookupCode() != null && !aAttribute.getLookupCode().equals("")) {
                            sLookupCode = aAttribute.getLookupCode();
                            String lkvQuery = "select distinct lku_type_string_key from lkv lkv, lku lku where " +
                                    "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + sLookupCode + "' and " +
                                    "lku.lku_type='l'";
                            sdpSet.setQuery(getDataBase(), lkvQuery);
                            sdpSet.executeQuery();
						return  sdpSet.getString("lku_type_string_key");
                            }
                            else {
                            // this may be possible that the lookup code has n't been set
                            if (aAttribute.getLookupQuery() != null && !aAttribute.getLookupQuery().equals("")) {
                                // The stored lookup query is used only if its text mentions
                                // lku_type_string_key, because the result is read by that column
                                // name. A query that never names that column is treated as unset
                                // lookup properties.
                                String sLookupQuery = aAttribute.getLookupQuery();
                                if (sLookupQuery.indexOf("lku_type_string_key") != -1) {
                                    // The attribute's query runs as stored, with no placeholder
                                    // resolution and no mappings, and the first row's
                                    // lku_type_string_key is returned.
                                    sdpSet.setQuery(getDataBase(), sLookupQuery);
                                    sdpSet.executeQuery();
                                return sdpSet.getString("lku_type_string_key");                           
                    }

                    else {
                        apiLogger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                "Lookup properties have not been set for the form field '" +
                                                        columnName + "'"));
                        // The stored query exists but cannot yield a column named
                        // lku_type_string_key, so it is reported the same way as missing
                        // properties.
                        throw new tcAPIException(
                                "Lookup properties have not been set for the form field '" +
                                        columnName + "'");
                    }


                            }
                            else {
                            apiLogger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                    "Lookup properties have not been set for the form field '" +
                                                            columnName + "'"));
                            // Neither a lookup code nor a lookup query is set on this LookupField.
                            throw new tcAPIException(
                                    "Lookup properties have not been set for the form field '" +
                                            columnName + "'");
                            }

                    }
                    }
                    }else {
                            apiLogger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                    columnName + "is not a valid form field"));
                            // Thrown when the metadata has no attribute for the name, after LKU
                            // and the form field tables have both missed it.
                            throw new tcInvalidColumnException(
                                    columnName + "is " +
                                            "not a valid form field");
                    }                   
    		}
    		}catch (tcDataSetException e) {
            // Query failures in any stage, the fallbacks included, are logged with their cause and
            // surfaced as one tcAPIException with a fixed message.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupCodeForColumn",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupCodeForColumn",
                    e.getMessage()),e);

            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupCodeForColumn",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupCodeForColumn",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * This method returns a list of lookup values for the given lookup code. The
     * function returns an instance of tcMetaDataSet which has the lookup values.
     * <br>
     * For Example: getLookupValuesForColumn("Items.Department") will return
     * a tcMetaDataSet with the values of the lookup of that column.
     *
     * @param columnName
     *            The code for the column.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidColumnException
     *                thrown if the columnName is not valid.
     * @exception tcNoLookupException
     *                thrown if no lookup exists for this column.
     * @return tcResultSet
     */
    public tcResultSet getLookupValuesForColumn(String columnName)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // Delegates to the shared value lookup with no filters. The raw tcDataSetData is wrapped
        // in a tcMetaDataSet bound to the same database handle.
        return new tcMetaDataSet(getLookupValuesForColumnData(columnName),
                getDataBase());
    }

    private tcDataSetData getLookupValuesForColumnData(String columnName)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // Passes no mappings, a context key of 0 and no provisioning data. In the form field path,
        // a lookup query containing '$' then matches neither resolution branch and runs as stored.
        return getLookupValuesForColumnFilteredData(columnName, null, 0, null);
    }

    /**
     * This method returns a list of lookup values for the given lookup code.
     * It differs from getLookupValues in that it allows the caller to pass
     * a comma separated list of lkv_encoded items which they want in their
     * result set; only the values whose lkv_encoded is in that list are
     * returned.
     *
     * @param psLookupCode
     *                The lookup code.
     * @param psEncodedValues
     *                Comma separated list of encoded values to return, or null
     *                or empty for all values.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidLookupException
     *                thrown if the lookup code does not exist.
     * @see
     * #getLookupValuesForColumn(String)
     *
     * @return tcResultSet
     */
    public tcResultSet getLookupValuesForEncoded(java.lang.String psLookupCode,
                                                 java.lang.String psEncodedValues)
            throws tcAPIException, tcInvalidLookupException {
        // lookupDS receives the lookup's LKU row. tempDS starts empty and is replaced by the value
        // query's result, so a successful call never returns the initial empty set.
        com.selmedor.xl.dataobj.tcDataSet lookupDS = null;
        com.selmedor.xl.dataobj.tcDataSet tempDS = new tcDataSet();
        String lookupCodeQuery = null;
        String lookupValueQuery = null;

        try {
            // Only rows of lku_type 'l' count as lookups here, so a column-definition row with the
            // same type string key is not accepted.
            lookupCodeQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, psLookupCode);
            statement.execute();

            lookupDS = statement.getDataSet();
            // An unknown lookup code is a caller error, reported as tcInvalidLookupException
            // rather than as an empty result.
            if (lookupDS.getRowCount() == 0) {
                apiLogger
                        .debug(LoggerMessages
                                .getMessage(
                                        "DataMethodDebug",
                                        "tcLookupOperationsBean/getLookupValuesForEncoded",
                                        "psLookupCode", psLookupCode));

                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesForEncoded",
                        "The LookupCode '" + psLookupCode +
                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

            // Base value query bound by lku_key. Without an encoded list, every value of the
            // lookup is returned, and distinct folds repeated encoded/decoded pairs into one row.
            lookupValueQuery = "select distinct lkv_encoded, lkv_decoded from lkv where lku_key = ?";
            java.util.List encodedValues = null;
            // An empty string counts as no filter. Otherwise parseEncodedValues splits the list
            // and one placeholder is emitted per item, so item text never enters the SQL. For "a,
            // 'b,c'" the items are a and b,c, and the clause reads "and lkv_encoded in (?, ?)".
            if ((psEncodedValues != null) && (!psEncodedValues.equals(""))) {
                encodedValues = parseEncodedValues(psEncodedValues);
                StringBuffer placeholders = new StringBuffer();
                for (int i = 0; i < encodedValues.size(); i++) {
                    if (i > 0) {
                        placeholders.append(", ");
                    }
                    placeholders.append("?");
                }
                lookupValueQuery = lookupValueQuery + " and lkv_encoded in (" +
                        placeholders.toString() + ")";
            }

            // The statement object from the code lookup is pointed at the value query; the lookup
            // row was already captured in lookupDS.
            statement.setStatement(getDataBase(), lookupValueQuery);
            // Parameter 1 is always the lku_key. Encoded items follow from index 2 in list order,
            // matching the placeholders built above; three items bind to indexes 2, 3 and 4.
            statement.setString(1, lookupDS.getString("lku_key"));
            if (encodedValues != null) {
                for (int i = 0; i < encodedValues.size(); i++) {
                    statement.setString(i + 2, (String) encodedValues.get(i));
                }
            }
            statement.execute();
            tempDS = statement.getDataSet();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForEncoded",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForEncoded",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForEncoded",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForEncoded",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }

        // Wraps the rows in a tcMetaDataSet bound to the database handle, like the other read
        // methods.
        return new tcMetaDataSet(tempDS.getDataSetData(), getDataBase());
    }

    /*
     * Splits a comma separated list of encoded values, where each value may be
     * enclosed in single quotes (with '' standing for a quote inside a value).
     */
    private static java.util.List parseEncodedValues(String values) {
        // items collects finished values. item accumulates the current value and is emptied after
        // each separator.
        java.util.List items = new java.util.ArrayList();
        StringBuffer item = new StringBuffer();
        // True between an opening quote and its closing quote. While it is set, commas and
        // whitespace are kept as part of the value.
        boolean quoted = false;
        for (int i = 0; i < values.length(); i++) {
            char c = values.charAt(i);
            if (quoted) {
                // Inside quotes, two quotes in a row stand for one literal quote, and the index
                // skips the second one. A single quote closes the quoted section. For 'O''Neil'
                // the result is O'Neil.
                if (c == '\'') {
                    if ((i + 1 < values.length()) && (values.charAt(i + 1) == '\'')) {
                        item.append(c);
                        i++;
                    } else {
                        quoted = false;
                    }
                } else {
                    item.append(c);
                }
            } else if (c == '\'') {
                // A quote outside a quoted section opens one, and the quote itself is not kept.
                quoted = true;
            } else if (c == ',') {
                // An unquoted comma ends the current value even when it is empty, so "a,,b" yields
                // a, an empty string and b.
                items.add(item.toString());
                item.setLength(0);
            } else if (!Character.isWhitespace(c)) {
                // Unquoted whitespace is dropped wherever it occurs, not only at the ends. So "x
                // y" becomes xy, while "'x y'" keeps its space.
                item.append(c);
            }
        }
        // The last value is added unconditionally, so the list always has at least one item and a
        // trailing comma adds an empty one.
        items.add(item.toString());
        return items;
    }

    /**
     * This method returns a list of lookup values for the given lookup code. It
     * differs from getLookupValuesForColumn(String) in that it allows the caller
     * to pass mapping parameters that filter the returned values.
     *
     * @param columnName
     *            The code for the column.
     * @param mappings
     *            The mapping structure containing mapping parameters.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidColumnException
     *                thrown if the columnName is not valid.
     * @exception tcNoLookupException
     *                thrown if no lookup exists for this column.
     * @see
     * #getLookupValuesForColumn(String)
     *
     * @return tcResultSet
     */
    public tcResultSet getLookupValuesForColumn(String columnName, Map mappings)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // getMapping turns the caller's Map into a tcMapping array that filters the value query.
        // No context key or provisioning data is passed.
        return new tcMetaDataSet(getLookupValuesForColumnFilteredData(
                columnName, getMapping(mappings), 0, null), getDataBase());
    }

    /**
     * This method returns a list of lookup values for the given lookup code. It
     * differs from getLookupValuesForColumn(String) in that it allows the caller
     * to pass mapping parameters that filter the returned values.
     *
     * @param columnName
     *            The code for the column.
     * @param mappings
     *            The mapping structure containing mapping parameters.
     * @param contextKey
     *            The context key used to resolve the lookup query.
     * @param provisioningData
     *            The provisioning data object.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidColumnException
     *                thrown if the columnName is not valid.
     * @exception tcNoLookupException
     *                thrown if no lookup exists for this column.
     * @see
     * #getLookupValuesForColumn(String)
     * @return tcMetaDataSet
     *
     */
    public tcResultSet getLookupValuesForColumn(String columnName,
                                                Map mappings, long contextKey,
                                                ProvisioningData provisioningData)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // Passes both the context key and the provisioning data. When a form field lookup query
        // has '$' placeholders, a non-zero context key takes precedence in resolving them.
        return new tcMetaDataSet(getLookupValuesForColumnFilteredData(
                columnName, getMapping(mappings), contextKey,
                provisioningData), getDataBase());
    }

    /**
     * This method returns a list of lookup values for the given lookup code. It
     * differs from getLookupValuesForColumn(String) in that it allows the caller
     * to pass mapping parameters that filter the returned values.
     *
     * @param columnName
     *            The code for the column.
     * @param mappings
     *            The mapping structure containing mapping parameters.
     * @param contextKey
     *            The context key used to resolve the lookup query.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidColumnException
     *                thrown if the columnName is not valid.
     * @exception tcNoLookupException
     *                thrown if no lookup exists for this column.
     * @see
     * #getLookupValuesForColumn(String)
     * @return tcMetaDataSet
     *
     */
    public tcResultSet getLookupValuesForColumn(String columnName,
                                                Map mappings, long contextKey)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // Passes the context key only. A key of 0 leaves '$' placeholders unresolved, because no
        // provisioning data is given.
        return new tcMetaDataSet(getLookupValuesForColumnFilteredData(
                columnName, getMapping(mappings), contextKey, null), getDataBase());
    }

    /**
     * This method returns a list of lookup values for the given lookup code. It
     * differs from getLookupValuesForColumn(String) in that it allows the caller
     * to pass mapping parameters that filter the returned values.
     *
     * @param columnName
     *            The code for the column.
     * @param mappings
     *            The mapping structure containing mapping parameters.
     * @param provisioningData
     *            The provisioning data object.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidColumnException
     *                thrown if the columnName is not valid.
     * @exception tcNoLookupException
     *                thrown if no lookup exists for this column.
     * @see
     * #getLookupValuesForColumn(String)
     * @return tcMetaDataSet
     */
    public tcResultSet getLookupValuesForColumn(String columnName,
                                                Map mappings, ProvisioningData provisioningData)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        // The context key is fixed at 0, so placeholders of a form field lookup query are resolved
        // from the provisioning data alone, and only when it is not null.
        return new tcMetaDataSet(getLookupValuesForColumnFilteredData(
                columnName, getMapping(mappings), 0, provisioningData),
                getDataBase());
    }

    /**
     * Shared worker for all getLookupValuesForColumn overloads. It tries the LKU column row first,
     * then the form field tables through getFormFieldLookupValues, and last the form metadata
     * attribute. It returns raw tcDataSetData for the caller to wrap.
     */
    private tcDataSetData getLookupValuesForColumnFilteredData(String columnName,
                                                               tcMapping mappings[],
                                                               long contextKey,
                                                               ProvisioningData provisioningData)
            throws tcAPIException, tcInvalidColumnException,
            tcNoLookupException {
        apiLogger
                .debug(LoggerMessages
                        .getMessage(
                                "EnteredMethodDebug",
                                "tcLookupOperationsBean/getLookupValuesForColumnFilteredData"));
        String lookupCode = null;
        // Starts as the name exactly as passed and is replaced by the column row's lku_field when
        // LKU has that row. It is the name handed to the form field lookup.
        String fieldName = columnName;
        tcDataSet sdcSet = null;
        tcDataSet tempDS = new tcDataSet();
        // Turns false when LKU has no row for the code or the row has no lku_lookup_key, which
        // sends control to the form field fallback.
        boolean lookupExists = true;

        try {
            // A '~' in the column name is read as '.', so "Users~Country" is looked up as
            // "Users.Country" in LKU and in the metadata fallback. fieldName keeps the original
            // spelling.
            lookupCode = columnName.replace('~', '.');
            // Also reads lku_field, which names the form field behind the column and is needed if
            // the lookup has to come from the form tables.
            String lookupCodeQuery = "select lku_key, lku_lookup_key, lku_field from lku where lku_type_string_key = ?";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, lookupCode);
            statement.execute();
            sdcSet = statement.getDataSet();

            if (sdcSet.getRowCount() == 0) {
                lookupExists = false;
            } else {
                fieldName = sdcSet.getString("lku_field");
                if ((sdcSet.getString("lku_lookup_key") == null) ||
                        (sdcSet.getString("lku_lookup_key").equals(""))) {
                    lookupExists = false;
                }
            }

            if (lookupExists) {
                // Values come from the lookup that the column row points to. The query reads the
                // encoded, decoded and locale columns together with both keys.
                lookupCodeQuery = "select lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, lkv_variant from lkv where lku_key = '" +
                        sdcSet.getString("lku_lookup_key") + "'";
                // A non-empty mapping array is converted by getMap and passed to the four-argument
                // setQuery together with true. A null or empty array leaves the query unfiltered,
                // and the same rule repeats for every value query in this class.
                if ((mappings != null) && (mappings.length > 0)) {
                    Map m = getMap(mappings);
                    tempDS.setQuery(getDataBase(), lookupCodeQuery, m, true);
                } else {
                    tempDS.setQuery(getDataBase(), lookupCodeQuery);
                }
                tempDS.executeQuery();

                return tempDS.getDataSetData();
            }

            // The form field lookup gets fieldName. A column row without a lookup key therefore
            // still directs the search to the field named in its lku_field.
            try {
                return getFormFieldLookupValues(fieldName, mappings,
                        contextKey, provisioningData);
            } catch (tcNotLookupFieldException e) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                        e.isMessage));
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                        e.getMessage()),e);
                // A field that is not of a lookup type means the column has no lookup, so the
                // caller sees tcNoLookupException.
                throw new tcNoLookupException(e.isMessage);
            } catch (tcFormFieldNotFoundException e) {
                // No lookup in LKU: fall back to the lookup settings in the form metadata
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                        e.getMessage()));

                // Only one of these data sets is used per call: sdpSet in the combo box case and
                // sdcSet1 in the LookupField cases.
                String sLookupCode = null;
                com.selmedor.xl.dataobj.tcDataSet sdcSet1 = null;
                com.selmedor.xl.dataobj.tcDataSet sdpSet = null;

                sdcSet1 = new tcDataSet();
                sdpSet = new tcDataSet();

                // The metadata is searched with the '~'-converted name, not with fieldName, so a
                // name taken from lku_field plays no part at this stage.
                Attribute aAttribute = FormManagementMetaData.getInstance().getAttribute(lookupCode);
                if (aAttribute != null) {
                    if (!aAttribute.getDisplayComponentType().equals(
                            "LookupField")) {
                        if (aAttribute.getDisplayComponentType().equals(
                                "ComboBox")) {
                            // A combo box must carry a lookup code. The lookup's distinct
                            // encoded/decoded pairs are then returned, limited to lookups of type
                            // 'l'.
                            if ((aAttribute.getLookupCode() != null) &&
                                    !aAttribute.getLookupCode().equals("")) {
                                sLookupCode = aAttribute.getLookupCode();
                                String lkvQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where " +
                                        "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + sLookupCode + "' and " +
                                        "lku.lku_type='l'";
                                if ((mappings != null) && (mappings.length > 0)) {
                                    Map m = getMap(mappings);
                                    sdpSet.setQuery(getDataBase(), lkvQuery, m,
                                            true);
                                } else {
                                    sdpSet.setQuery(getDataBase(), lkvQuery);
                                }
                                sdpSet.executeQuery();
                                return sdpSet.getDataSetData();
                            } else {
                                apiLogger
                                        .error(LoggerMessages
                                                .getMessage(
                                                        "ErrorMethodDebug",
                                                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                        "Lookup properties have not been set for the form field '" +
                                                                lookupCode + "'"));
                                // An empty lookup code on a combo box is reported as unset lookup
                                // properties through tcAPIException, not as tcNoLookupException.
                                throw new tcAPIException(
                                        "Lookup properties have not been set for the form field '" +
                                                lookupCode + "'");
                            }
                        } else {
                            apiLogger
                                    .error(LoggerMessages
                                            .getMessage(
                                                    "ErrorMethodDebug",
                                                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                    "Form Field " +
                                                            lookupCode +
                                                            " is not of field type " +
                                                            "'LookupField' or 'ComboBox'."));
                            // Display types other than LookupField and ComboBox carry no lookup at
                            // all.
                            throw new tcNoLookupException("Form Field " + lookupCode + " is not of field type " +
                                    "'LookupField' or " +
                                    "'ComboBox'.");
                        }

                    } else {
                        // For a LookupField, an explicit lookup code is preferred, and the join
                        // returns the pairs for that code.
                        if ((aAttribute.getLookupCode() != null) &&
                                !aAttribute.getLookupCode().equals("")) {
                            sLookupCode = aAttribute.getLookupCode();
                            String lkvQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where " +
                                    "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" + sLookupCode + "' and " +
                                    "lku.lku_type='l'";
                            if ((mappings != null) && (mappings.length > 0)) {
                                Map m = getMap(mappings);
                                sdcSet1
                                        .setQuery(getDataBase(), lkvQuery, m, true);
                            } else {
                                sdcSet1.setQuery(getDataBase(), lkvQuery);
                            }
                            sdcSet1.executeQuery();
                            return sdcSet1.getDataSetData();
                        } else {
                            // this may be possible that the lookup code has n't been set
                            if ((aAttribute.getLookupQuery() != null) &&
                                    !aAttribute.getLookupQuery().equals("")) {
                                // With no lookup code, the attribute's stored query runs as is,
                                // filtered by the mappings when any are given. '$' placeholders
                                // are not resolved on this path, so contextKey and
                                // provisioningData play no part here.
                                String sLookupQuery = aAttribute.getLookupQuery();
                                if ((mappings != null) && (mappings.length > 0)) {
                                    Map m = getMap(mappings);
                                    sdcSet1.setQuery(getDataBase(),
                                            sLookupQuery, m, true);
                                } else {
                                    sdcSet1.setQuery(getDataBase(),
                                            sLookupQuery);
                                }
                                sdcSet1.executeQuery();                                
                                return sdcSet1.getDataSetData();                            
                            } else {
                                apiLogger
                                        .error(LoggerMessages
                                                .getMessage(
                                                        "ErrorMethodDebug",
                                                        "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                                                        "Lookup properties have not been set for the form field '" +
                                                                lookupCode + "'"));
                                throw new tcAPIException(
                                        "Lookup properties have not been set for the form field '" +
                                                lookupCode + "'");
                            }

                        }
                    }
                } else {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                            (lookupCode + "is not a valid form field")));
                    // There is no metadata attribute for the name after LKU and the form tables
                    // missed, so the column itself is invalid.
                    throw new tcInvalidColumnException((lookupCode + "is ") +
                            "not a valid form field");
                }
            }
        } catch (tcDataSetException e) {
            // Data failures from any stage, the fallbacks included, are logged with their cause
            // and rethrown with one fixed message.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesForColumnFilteredData",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * Resolves a form field by key or name, checks that its type carries a lookup, and returns its
     * values according to type. ITResourceLookupField yields IT resource names. LookupField yields
     * the lookup's pairs or the result of its stored lookup query. ComboBox yields the lookup's
     * pairs. Missing fields and non-lookup fields raise their own exceptions so the caller can
     * pick its fallback.
     */
    private tcDataSetData getFormFieldLookupValues(String formFieldName,
                                                   tcMapping mappings[],
                                                   long contextKey,
                                                   ProvisioningData provisioningData)
            throws tcAPIException, tcFormFieldNotFoundException,
            tcNotLookupFieldException {
        // sdkSet is reused for each step of the field and property lookups. dataSet holds only the
        // values returned for LookupField and ComboBox.
        com.selmedor.xl.dataobj.tcDataSet sdkSet = new tcDataSet();
        com.selmedor.xl.dataobj.tcDataSet dataSet = new tcDataSet();
        String sQuery = null;

        try {

            // A numeric name is taken as the field key, anything else as the field name.
            try {
                // A name that parses as a long is taken as the field key, so "1234" selects
                // sdc_key 1234. Anything else fails to parse and drops to the name query. Any
                // failure of the key query is caught the same way and retried as a name.
                Long.parseLong(formFieldName);
                // Joining sdk with sdk_active_version = sdc_version keeps only the field as
                // defined in its form's active version. The join also returns the form's sdk_type.
                sQuery =
                        "select sdc_key as sdcKey, sdk_type from sdc,sdk "
                                + "where sdc_key=" + formFieldName
                                + " and sdc.sdk_key=sdk.sdk_key and sdk.sdk_active_version=sdc.sdc_version";
               sdkSet.setQuery(getDataBase(), sQuery);
                sdkSet.executeQuery();
            } catch (Exception e) {
                sQuery = "select sdc_key as sdcKey, sdk_type from sdc,sdk where sdc_name=?"
                        + " and sdc.sdk_key=sdk.sdk_key and sdk.sdk_active_version=sdc.sdc_version";
                PreparedStatementUtil statement = new PreparedStatementUtil();
                statement.setStatement(getDataBase(), sQuery);
                statement.setString(1, formFieldName);
                statement.execute();
                sdkSet = statement.getDataSet();
            }

            // No field of that key or name exists in the active version.
            // tcFormFieldNotFoundException lets the caller move on to the form metadata.
            if (sdkSet.getRowCount() == 0) {
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/getFormFieldLookupValues",
                                        (("Form Field with name " +
                                                formFieldName) + " not present")));
                throw new tcFormFieldNotFoundException(("Form Field with name " +
                        formFieldName) + " not present");
            }
            // Both values are copied out before sdkSet is pointed at the next query, which
            // replaces its row.
            String fieldKey = sdkSet.getString("sdcKey");
            String tableKey = sdkSet.getString("sdk_type");

            // Maps the trimmed form type code: P to Process and O to Object, and any other value,
            // for instance "X", to System. The name is only used when a lookup query is resolved
            // with a context key.
            String strTableType = "";
            if (tableKey.trim().equals("P"))
                strTableType = "Process";
            else if (tableKey.trim().equals("O"))
                strTableType = "Object";
            else
                strTableType = "System";

            // Confirms that the field's type is one of the three lookup-capable types and fetches
            // that type. A field of any other type yields no row.
            sQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where " +
                    "sdc_key=" +
                    fieldKey +
                    " and sdc_field_type in " +
                    "('LookupField','ComboBox','ITResourceLookupField')";
            sdkSet.setQuery(getDataBase(), sQuery);
            sdkSet.executeQuery();
            // An existing field of another type is reported as tcNotLookupFieldException, which
            // the callers turn into tcNoLookupException.
            if (sdkSet.getRowCount() == 0) {
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/getFormFieldLookupValues",
                                        (("Form Field with name " +
                                                formFieldName) + " is not a lookup field")));
                throw new tcNotLookupFieldException(("Form Field with name " +
                        formFieldName) + " is not a lookup field");
            }
            if (sdkSet.getString("sdc_field_type").equalsIgnoreCase(
                    "ITResourceLookupField")) {
                // For an IT resource lookup field, the field's 'Type' property holds an svd_key.
                // The names of all IT resources of that type are returned in a single column,
                // svr_name.
                sQuery = "select svr.svr_name from svr svr, svd svd, sdp sdp where svr.svd_key=svd.svd_key and " +
                        "svd.svd_key=sdp.sdp_property_value and sdp.sdc_key=" +
                        fieldKey +
                        " and sdp.sdp_property_name='Type'";
                if ((mappings != null) && (mappings.length > 0)) {
                    Map m = getMap(mappings);
                    sdkSet.setQuery(getDataBase(), sQuery, m, true);
                } else {
                    sdkSet.setQuery(getDataBase(), sQuery);
                }
                sdkSet.executeQuery();
                return sdkSet.getDataSetData();
            } else if (sdkSet.getString("sdc_field_type").equalsIgnoreCase(
                    "LookupField")) {
                // Reads the field's 'Lookup Code' property; from here sdkSet holds that property
                // row, if there is one.
                sQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp " +
                        "where sdp.sdc_key=" +
                        fieldKey +
                        " and sdp_property_name='Lookup Code'";
                sdkSet.setQuery(getDataBase(), sQuery);
                sdkSet.executeQuery();
                // A non-null property name means the field names a lookup code. Its pairs are
                // fetched by joining lkv to lku on that code, without the lku_type='l' filter used
                // on the metadata path.
                if (!sdkSet.isNull("sdp_property_name")) {
                    sQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where " +
                            "lkv.lku_key=lku.lku_key and lku.lku_type_string_key='" +
                            sdkSet.getString("sdp_property_value") + "'";
                    if ((mappings != null) && (mappings.length > 0)) {
                        Map m = getMap(mappings);
                        dataSet.setQuery(getDataBase(), sQuery, m, true);
                    } else {
                        dataSet.setQuery(getDataBase(), sQuery);
                    }
                    dataSet.executeQuery();
                } else {
                    // Without a lookup code, the field's 'Lookup Query' property supplies the SQL
                    // that produces its values.
                    sQuery = "select sdp_property_value from sdp sdp " +
                            "where sdp.sdc_key=" +
                            fieldKey +
                            " and sdp_property_name='Lookup Query'";
                    sdkSet.setQuery(getDataBase(), sQuery);
                    sdkSet.executeQuery();
                    sQuery = sdkSet.getString("sdp_property_value");
                    // A '$' in the stored query marks placeholders. A non-zero context key
                    // resolves them, using the key as text, the table type name and the
                    // provisioning data. Otherwise non-null provisioning data alone is used, and
                    // with neither the query runs unchanged.
                    if (sQuery.indexOf("$") != -1) {
                        // Resolve the placeholders of the lookup query from the
                        // context key or, failing that, the provisioning data.
                        if (contextKey != 0) {
                            CustomizedLookupQueries customizedQuery =
                                    new CustomizedLookupQueries(getDataBase(),
                                            sQuery,
                                            Long.toString(contextKey),
                                            strTableType, provisioningData);
                            sQuery = customizedQuery.resolveQuery();
                        } else if (provisioningData != null) {
                            CustomizedLookupQueries customizedQuery =
                                    new CustomizedLookupQueries(getDataBase(),
                                            sQuery,
                                            provisioningData);
                            sQuery = customizedQuery.resolveQuery();
                        }
                    }


                    if (sdkSet.isNull("sdp_property_value")) {
                        apiLogger
                                .error(LoggerMessages
                                        .getMessage(
                                                "ErrorMethodDebug",
                                                "tcLookupOperationsBean/getFormFieldLookupValues",
                                                (("Lookup properties of form field with name '" +
                                                        formFieldName) +
                                                        "' have not been set.")));
                        throw new tcAPIException(("Lookup properties of form field with name '" +
                                formFieldName) +
                                "' have not been set.");
                    }
                    // Runs the resolved or unchanged lookup query, filtered by the mappings when
                    // any are given.
                    if ((mappings != null) && (mappings.length > 0)) {
                        Map m = getMap(mappings);
                        dataSet.setQuery(getDataBase(), sQuery, m, true);
                    } else {
                        dataSet.setQuery(getDataBase(), sQuery);
                    }
                    dataSet.executeQuery();
                }

                return dataSet.getDataSetData();
            } else {
                // The remaining type is ComboBox, which must have a 'Lookup Code' property. A
                // missing property is reported as unset lookup properties.
                sQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp " +
                        "where sdp.sdc_key=" +
                        fieldKey +
                        " and sdp_property_name='Lookup Code'";
                sdkSet.setQuery(getDataBase(), sQuery);
                sdkSet.executeQuery();
                if (sdkSet.isNull("sdp_property_name")) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/getFormFieldLookupValues",
                            (("Lookup properties of form field with name '" +
                                    formFieldName) +
                                    "' have not been set.")));
                    throw new tcAPIException(("Lookup properties of form field with name '" +
                            formFieldName) +
                            "' have not been set.");
                } else {
                    // Same join as in the LookupField case, returning the distinct encoded/decoded
                    // pairs of the named lookup.
                    sQuery = "select distinct lkv.lkv_encoded,lkv.lkv_decoded from lkv lkv, lku lku where " +
                            "lkv.lku_key=lku.lku_key and " +
                            "lku.lku_type_string_key='" +
                            sdkSet.getString("sdp_property_value") + "'";
                    if ((mappings != null) && (mappings.length > 0)) {
                        Map m = getMap(mappings);
                        dataSet.setQuery(getDataBase(), sQuery, m, true);
                    } else {
                        dataSet.setQuery(getDataBase(), sQuery);
                    }
                    dataSet.executeQuery();
                }
                return dataSet.getDataSetData();
            }

        } catch (tcDataSetException e) {
            // Data failures are logged with their cause and rethrown as tcAPIException.
            // tcFormFieldNotFoundException and tcNotLookupFieldException are not caught here, so
            // they reach the caller unchanged.
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcLookupOperationsBean/getFormFieldLookupValues",
                                    "Error occurred while getting form field lookup values."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getFormFieldLookupValues",
                    e.getMessage()),e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        } catch (tcDataAccessException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcLookupOperationsBean/getFormFieldLookupValues",
                                    "Error occurred while getting form field lookup values."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getFormFieldLookupValues",
                    e.getMessage()),e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        }

    }

    /*
     * Returns the lookup code set on a form field when the column has no
     * lookup in LKU.
     */
    private String getFormFieldLookupCode(String formFieldName)
            throws tcAPIException, tcFormFieldNotFoundException,
            tcNotLookupFieldException {
        // Searches by field name only; unlike getFormFieldLookupValues, a numeric string is not
        // treated as a field key. Only LookupField and ComboBox count as lookup fields here, so an
        // IT resource lookup field raises tcNotLookupFieldException.
        com.selmedor.xl.dataobj.tcDataSet sdkSet = null;
        String sQuery = null;

        try {
            // The name is bound as a parameter, and the join keeps only the field as defined in
            // its form's active version.
            sQuery =
                    "select sdc_key as sdcKey, sdk_type from sdc,sdk "
                            + "where sdc_name=?"
                            + " and sdc.sdk_key=sdk.sdk_key "
                            + "and sdk.sdk_active_version=sdc.sdc_version";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), sQuery);
            statement.setString(1, formFieldName);
            statement.execute();
            sdkSet = statement.getDataSet();
            // No field of that name exists, so tcFormFieldNotFoundException sends
            // getLookupCodeForColumn on to the form metadata.
            if (sdkSet.getRowCount() == 0) {
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/getFormFieldLookupValues",
                                        (("Form Field with name " +
                                                formFieldName) + " not present")));
                throw new tcFormFieldNotFoundException(("Form Field with name " +
                        formFieldName) + " not present");

            }
            // Copied before sdkSet is reused for the type check, which replaces its row.
            String fieldKey = sdkSet.getString("sdcKey");
            String tableKey = sdkSet.getString("sdk_type");

            String strTableType = "";
            if (tableKey.trim().equals("P"))
                strTableType = "Process";
            else if (tableKey.trim().equals("O"))
                strTableType = "Object";
            else
                strTableType = "System";

            // Only LookupField and ComboBox qualify; a field of any other type returns no row
            // here.
            sQuery = "select sdc_key, sdk_key, sdc_field_type from sdc where " +
                    "sdc_key=" +
                    fieldKey +
                    " and sdc_field_type in " +
                    "('LookupField','ComboBox')";
            sdkSet.setQuery(getDataBase(), sQuery);
            sdkSet.executeQuery();
            if (sdkSet.getRowCount() == 0) {
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/getFormFieldLookupValues",
                                        (("Form Field with name " +
                                                formFieldName) + " is not a lookup field")));
                throw new tcNotLookupFieldException(("Form Field with name " +
                        formFieldName) + " is not a lookup field");
            }

            // Both types read the 'Lookup Code' property and return its value. For a LookupField,
            // a missing code is an error here, with no fallback to the 'Lookup Query' property
            // that getFormFieldLookupValues would use.
            if (sdkSet.getString("sdc_field_type").equalsIgnoreCase(
                    "LookupField")) {
                sQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp " +
                        "where sdp.sdc_key=" +
                        fieldKey +
                        " and sdp_property_name='Lookup Code'";
                sdkSet.setQuery(getDataBase(), sQuery);
                sdkSet.executeQuery();
                if (!sdkSet.isNull("sdp_property_name")) {
                    return sdkSet.getString("sdp_property_value");
                } else {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/getFormFieldLookupValues",
                            (("Lookup properties of form field with name '" +
                                    formFieldName) +
                                    "' have not been set.")));
                    throw new tcAPIException(("Lookup properties of form field with name '" +
                            formFieldName) +
                            "' have not been set.");
                }
            } else {
                // A combo box needs the same property, and its absence is reported as unset lookup
                // properties.
                sQuery = "select sdp_key,sdp_property_name,sdp_property_value from sdp sdp " +
                        "where sdp.sdc_key=" +
                        fieldKey +
                        " and sdp_property_name='Lookup Code'";
                sdkSet.setQuery(getDataBase(), sQuery);
                sdkSet.executeQuery();
                if (sdkSet.isNull("sdp_property_name")) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/getFormFieldLookupValues",
                            (("Lookup properties of form field with name '" +
                                    formFieldName) +
                                    "' have not been set.")));
                    throw new tcAPIException(("Lookup properties of form field with name '" +
                            formFieldName) +
                            "' have not been set.");
                } else {
                    return sdkSet.getString("sdp_property_value");
                }
            }

        } catch (tcDataSetException e) {
            // Data failures are logged with their cause and rethrown with a fixed message; the
            // field-not-found and not-a-lookup exceptions pass through unchanged.
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcLookupOperationsBean/getFormFieldLookupValues",
                                    "Error occurred while getting form field lookup values."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getFormFieldLookupValues",
                    e.getMessage()),e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        } catch (tcDataAccessException e) {
            apiLogger
                    .error(LoggerMessages
                            .getMessage(
                                    "ErrorMethodDebug",
                                    "tcLookupOperationsBean/getFormFieldLookupValues",
                                    "Error occurred while getting form field lookup values."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getFormFieldLookupValues",
                    e.getMessage()),e);
            throw new tcAPIException("Error occurred while getting form field lookup values.");
        }

    }

    /**
     * This method returns a tcResultSet which has the lookup values
     * of a particular lookup code. For Example: getLookupValues("Items.Department")
     * returns the values of that lookup.
     *
     * <p>The only difference between this method and getLookupValuesForColumn()
     * is that getLookupValuesForColumn() accepts the column name and this method
     * accepts the lookup code.
     *
     * @see
     * #getLookupCodeForColumn(String)
     *
     * @param psLookupCode
     *                The lookup code
     * @exception tcAPIException
     *                If the query execution was unsuccessful.
     * @exception tcInvalidLookupException
     *                throws if the lookupcode does not exist.
     * @return tcMetaDataSet
     */
    public tcResultSet getLookupValues(String psLookupCode)
            throws tcAPIException, tcInvalidLookupException {
        // Returns the unfiltered values for a lookup code, wrapped like the results of the
        // column-based methods.
        return new tcMetaDataSet(getLookupValuesData(psLookupCode),
                getDataBase());
    }

    private tcDataSetData getLookupValuesData(String psLookupCode)
            throws tcAPIException, tcInvalidLookupException {
        // Null mappings select the unfiltered value query.
        return getLookupValuesFilteredData(psLookupCode, null);
    }

    /**
     * This method returns a list of lookup values for the given lookup code. It
     * differs from getLookupValues(String) in that it allows the caller to pass
     * mapping parameters that filter the returned values.
     *
     * @param psLookupCode
     *            The lookup code.
     * @param mappings
     *            The mapping structure containing mapping parameters.
     * @exception tcAPIException
     *                thrown if the query fails during execution.
     * @exception tcInvalidLookupException
     *                thrown if the lookup code does not exist.
     * @see
     * #getLookupValues(String)
     * @return tcMetaDataSet
     */
    public tcResultSet getLookupValues(String psLookupCode, Map mappings)
            throws tcAPIException, tcInvalidLookupException {
        return new tcMetaDataSet(getLookupValuesFilteredData(psLookupCode,
                getMapping(mappings)), getDataBase());
    }

    /**
     * Resolves the code to its lookup row and returns every value of that lookup, filtered by the
     * mappings when given. Unlike the column path, there is no form field fallback, so an unknown
     * code is an error.
     */
    private tcDataSetData getLookupValuesFilteredData(String psLookupCode,
                                                      tcMapping mappings[])
            throws tcAPIException, tcInvalidLookupException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/getLookupValuesFilteredData"));
        tcDataSet lookupDS = null;
        tcDataSet tempDS = new tcDataSet();
        String lookupCodeQuery = null;
        String lookupValueQuery = null;

        try {
            // Only LKU rows of type 'l' are lookups, and the code is bound as a parameter.
            lookupCodeQuery = "select lku_key from lku where " +
                    "lku_type_string_key = ? and " +
                    "lku_type = 'l'";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lookupDS = statement.getDataSet();
            // An unknown code raises tcInvalidLookupException instead of returning an empty set.
            if (lookupDS.getRowCount() == 0) {
                apiLogger
                        .debug(LoggerMessages
                                .getMessage(
                                        "DataMethodDebug",
                                        "tcLookupOperationsBean/getLookupValuesFilteredData",
                                        "psLookupCode", psLookupCode));

                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcLookupOperationsBean/getLookupValuesFilteredData",
                        "The LookupCode '" + psLookupCode +
                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

            // Besides the value columns, lkv_disabled included, every row carries the requested
            // code as a constant column named lku_type_string_key. The code is trimmed and each
            // single quote is doubled so it stays one SQL string literal: " O'Brien " becomes
            // 'O''Brien' and reads back as O'Brien.
            lookupValueQuery = "select lkv_key, lku_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, " +
                    "lkv_variant, lkv_disabled " +
                    ", '" + psLookupCode.trim().replace("'", "''") + "' as lku_type_string_key from lkv where lku_key = '" +
                    lookupDS.getString("lku_key") + "'";
            if ((mappings != null) && (mappings.length > 0)) {
                Map m = getMap(mappings);
                tempDS.setQuery(getDataBase(), lookupValueQuery, m, true);
            } else {
                tempDS.setQuery(getDataBase(), lookupValueQuery);
            }
            tempDS.executeQuery();

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesFilteredData"));

            return tempDS.getDataSetData();
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesFilteredData",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesFilteredData",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesFilteredData",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/getLookupValuesFilteredData",
                    e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * This method is used to add a new lookup value for the given lookup code,
     * for example a new value German for the lookup code Items.Country.
     *
     * @see
     * #getLookupCodeForColumn(String)
     *
     * @param psLookupCode
     *                The lookup code for the lookup to which a new value is to be
     *                added.
     * @param psValue
     *                The encoded value.
     * @param psDecoded
     *                The decoded value.
     * @param psLanguage
     *                The language
     * @param psCountry
     *                Country
     * @exception tcAPIException
     *                If the query execution was unsuccessful.
     * @exception tcInvalidLookupException
     *                If the lookup code is not valid.
     * @exception tcInvalidValueException
     *                If the value already exists.
     */
    public void addLookupValue(String psLookupCode, String psValue,
                               String psDecoded, String psLanguage,
                               String psCountry) throws tcAPIException,
            tcInvalidLookupException, tcInvalidValueException {
        // Adds a value in four steps: resolve the lookup's lku_key, refuse an encoded value that
        // is already present, fill a new tcLKV record and save it. Every check is a query, so a
        // refused call writes nothing.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/addLookupValue"));
        tcDataSet lkuDS = null;
        tcLKV lkvObj = null;
        String lookupCodeQuery = null;
        String sQuery = null;
        PreparedStatementUtil statement = null;
        try {
            // A null key and an empty row version describe a record not yet stored. The update and
            // delete paths below pass an existing key with the row version they read.
            lkvObj = new tcLKV((tcOrbServerObject) getDataBase(), null, new byte[0]);

            	// Values can be added only to LKU rows of type 'l', and the code is bound as a
            	// parameter.
            	lookupCodeQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
        statement.setString(1,psLookupCode);
        statement.execute();
            lkuDS = statement.getDataSet();

            // An unknown code is reported before any check on the value.
            if (lkuDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/addLookupValue",
                        "psLookupCode", psLookupCode));
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/addLookupValue",
                                        "The LookupCode '" + psLookupCode +
                                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }


                 // Duplicates are judged by encoded value within this lookup only. The same
                 // encoded value may exist in other lookups, and decoded values are not compared.
                 sQuery =
                    "select lkv_key from lkv where lkv_encoded = ? and lku_key = ?";
                statement.setStatement(getDataBase(), sQuery);
            	statement.setString(1, psValue);
            	statement.setString(2, lkuDS.getString("lku_key"));
            	statement.execute();
            // Any returned row means the encoded value is already in this lookup.
            if (statement.getDataSet().getRowCount() != 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/addLookupValue",
                        "psValue", psValue));
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/addLookupValue",
                        "The Value '" + psValue + "' already exists."));
                throw new tcInvalidValueException("The Value '" + psValue +
                        "' already exists.");
            }


            // Old errors are cleared and the bean registers as error receiver before the record is
            // filled, so errors raised while setting fields or saving are collected. The receiver
            // is removed again on both the failure and the success path.
            clearErrors();
            lkvObj.addErrorReceiver(this); // tcErrorReceiver
            // lku_key ties the new value to the lookup resolved above; the encoded, decoded,
            // language and country arguments are stored as passed.
            lkvObj.setString("lku_key", lkuDS.getString("lku_key"));
            lkvObj.setString("lkv_encoded", psValue);
            lkvObj.setString("lkv_decoded", psDecoded);
            lkvObj.setString("lkv_language", psLanguage);
            lkvObj.setString("lkv_country", psCountry);

            // When save fails, the first error's description becomes the tcAPIException message.
            // With no recorded errors, the exception carries no message.
            if (!lkvObj.save()) {
                tcError[] maoErrors = lkvObj.getErrors();
                tcError[] maoRejections = lkvObj.getRejections();

                lkvObj.removeErrorReceiver(this); // tcErrorReceiver

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/addLookupValue",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                throw new tcAPIException();
            }

            // Unregisters after a successful save, matching the registration made before the
            // fields were set.
            lkvObj.removeErrorReceiver(this); // tcErrorReceiver

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/addLookupValue"));
        } catch (tcDataAccessException e) {
            // Failures of the lookup or duplicate query are logged with their cause and rethrown
            // as tcAPIException with a fixed message.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupValue",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupValue", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupValue",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupValue", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }

    }

    /**
     * This method is used to remove a lookup value for the given lookup code,
     * for example the value German from the lookup code Items.Country.
     *
     *
     * @see
     * #getLookupCodeForColumn(String)
     *
     * @param psLookupCode
     *                The lookup code for the lookup from which the value is to be
     *                removed.
     * @param psValue
     *                The encoded value.
     * @exception tcAPIException
     *                If the query execution was unsuccessful.
     * @exception tcInvalidLookupException
     *                If the lookup code is not valid.
     * @exception tcInvalidValueException
     *                If the lookup value is not valid.
     */
    public void removeLookupValue(String psLookupCode, String psValue)
            throws tcAPIException, tcInvalidLookupException,
            tcInvalidValueException {
        // Deletion needs the value's key and current row version, so both are read first. The
        // delete itself runs after the try block, once every check has passed.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/removeLookupValue"));
        tcDataSet lkuDS = null;
        tcLKV lkvObj = null;
        byte lkvRowVer[] = null;
        try {

            // Only lookups of type 'l' are searched, and the code is bound as a parameter.
            String lookupCodeQuery = "select lku_key from lku where lku_type_string_key = ? and lku_type = 'l'";
           PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();
            if (lkuDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/removeLookupValue",
                        "psLookupCode", psLookupCode));
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/removeLookupValue",
                                        "The LookupCode '" + psLookupCode +
                                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

                // Finds the value by encoded text within the resolved lookup, reading lkv_key
                // together with lkv_rowver.
                lookupCodeQuery =
                "select lkv_key, lkv_rowver from lkv where " +
                        " lkv_encoded = ? and lku_key = ?";
                statement.setStatement(getDataBase(),lookupCodeQuery);
				statement.setString(1, psValue);
				statement.setString(2, lkuDS.getString("lku_key"));
				statement.execute();

				tcDataSet lookupValRecordsDS = statement.getDataSet();

            // No such value exists in this lookup, so tcInvalidValueException is thrown and
            // nothing is deleted.
            if (lookupValRecordsDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/removeLookupValue",
                        "psLookupCode", psLookupCode));
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/removeLookupValue",
                        "The Value '" + psValue + "' doesn't exist."));
                throw new tcInvalidValueException("The Value '" + psValue +
                        "' doesn't exist.");
            }

            // The row version read here goes into the tcLKV record that performs the delete,
            // together with the value's key.
            lkvRowVer = lookupValRecordsDS.getByteArray("lkv_rowver");
            lkvObj = new tcLKV((tcOrbServerObject) getDataBase(),
                    lookupValRecordsDS.getString("lkv_key"), lkvRowVer);
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupValue",
                    "Query Execution was unsuccessful"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupValue", e.getMessage()),e);

            throw new tcAPIException("Query Execution was unsuccessful");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupValue",
                    "Query Execution was unsuccessful"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupValue", e.getMessage()),e);

            throw new tcAPIException("Query Execution was unsuccessful");
        }

        // Every failing path in the try block throws, so lkvObj is set by the time it is used
        // here.
        clearErrors();
        lkvObj.addErrorReceiver(this); // tcErrorReceiver

        // A failed delete is reported with the first error's description, or as a tcAPIException
        // without a message when no error was recorded.
        if (!lkvObj.delete()) {
            tcError[] maoErrors = lkvObj.getErrors();
            tcError[] maoRejections = lkvObj.getRejections();

            lkvObj.removeErrorReceiver(this); // tcErrorReceiver

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/removeLookupValue",
                        "maoErrors:" + maoErrors[0].isDescription));
                throw new tcAPIException(maoErrors[0].isDescription);
            }

            throw new tcAPIException();
        }

        lkvObj.removeErrorReceiver(this); // tcErrorReceiver

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcLookupOperationsBean/removeLookupValue"));
    }

    /**
     * This method updates the values of the given lookup code. For example it
     * can update the existing value geman with the new value German and the
     * corresponding decoded value of "German".
     *
     * @see
     * #getLookupCodeForColumn(String)
     *
     * @param psLookupCode
     *                The lookup code of the lookup whose values need to be
     *                updated.
     * @param psExistingValue
     *                The existing value.
     * @param psNewValue
     *                The new value.
     * @param psDecodedValue
     *                The corresponding decoded value.
     * @param psLanguage
     *                The language assosiated.
     * @param psCountry
     *                The country assosiated.
     * @exception tcAPIException
     *                If the query execution was unsuccessful.
     * @exception tcInvalidLookupException
     *                If the lookup code is not valid.
     * @exception tcInvalidValueException
     *                If the lookup value is not valid.
     */
    public void updateLookupValue(String psLookupCode,
                                  String psExistingValue, String psNewValue,
                                  String psDecodedValue, String psLanguage,
                                  String psCountry) throws tcAPIException,
            tcInvalidLookupException, tcInvalidValueException {
        // Resolves the lookup, finds the existing value with its key and row version, and rejects
        // an unchanged encoded value. It then replaces the encoded, decoded, language and country
        // fields in one save.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/updateLookupValue"));
        tcDataSet lkuDS = null;
        tcDataSet lkvDS = null;

        String lookupCodeQuery = null;
        String lookupValueQuery = null;

        tcLKV lkvObj = null;
        byte lkvRowVer[] = null;

        try {
                lookupCodeQuery = "select lku_key " +
                    "from lku " +
                    "where lku_type_string_key = ?" +
                    " and lku_type = 'l'";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();

            if (lkuDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/updateLookupValue",
                        "psLookupCode", psLookupCode));
                apiLogger
                        .error(LoggerMessages
                                .getMessage(
                                        "ErrorMethodDebug",
                                        "tcLookupOperationsBean/updateLookupValue",
                                        "The LookupCode '" + psLookupCode +
                                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

            // Looks up the existing value by encoded text within the lookup, reading the key and
            // row version that the save needs.
            lookupValueQuery = "select lkv_key, lkv_rowver " +
                    "from lkv " +
                    "where lkv_encoded = ?" +
                    " and " +
                    "lku_key = ?";
            statement.setStatement(getDataBase(), lookupValueQuery);
            statement.setString(1, psExistingValue);
            statement.setString(2, lkuDS.getString("lku_key"));
            statement.execute();
            lkvDS = statement.getDataSet();

            if (lkvDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/updateLookupValue",
                        "psExistingValue", psExistingValue));
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValue",
                        "The Value '" + psExistingValue + "' doesn't exist."));
                throw new tcInvalidValueException("The Value '" +
                        psExistingValue + "' doesn't exist.");
            }

            // The new encoded value must differ from the existing one, so a call that only changes
            // the decoded text, language or country while keeping the encoded value fails here.
            // The Map-based updateLookupValue overload changes such fields without this check.
            if (psExistingValue.equals(psNewValue)) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValue",
                        "The Existing Value '" + psExistingValue +
                                "' equals to the New Value'" + psNewValue +
                                "'."));
                throw new tcAPIException("The Existing Value '" +
                        psExistingValue + "' equals to the New Value'" +
                        psNewValue + "'.");
            }

            // The key and row version go into the tcLKV record that carries the update.
            lkvRowVer = lkvDS.getByteArray("lkv_rowver");
            lkvObj = new tcLKV((tcOrbServerObject) getDataBase(),
                    lkvDS.getString("lkv_key"), lkvRowVer);
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValue",
                    "Query Execution was unsuccessful"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValue", e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValue",
                    "Query Execution was unsuccessful"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValue", e.getMessage()),e);
            throw new tcAPIException("Query Execution was unsuccessful");
        }

        clearErrors();
        lkvObj.addErrorReceiver(this); // tcErrorReceiver
        // lku_key is not set, so the value stays in the same lookup; the other four fields are all
        // taken from the arguments.
        lkvObj.setString("lkv_encoded", psNewValue);
        lkvObj.setString("lkv_decoded", psDecodedValue);
        lkvObj.setString("lkv_language", psLanguage);
        lkvObj.setString("lkv_country", psCountry);

        // When save fails, the first error's description becomes the message; with no recorded
        // errors, the exception carries none.
        if (!lkvObj.save()) {
            tcError[] maoErrors = lkvObj.getErrors();
            tcError[] maoRejections = lkvObj.getRejections();

            lkvObj.removeErrorReceiver(this); // tcErrorReceiver

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValue",
                        "maoErrors:" + maoErrors[0].isDescription));
                throw new tcAPIException(maoErrors[0].isDescription);
            }

            throw new tcAPIException();
        }

        lkvObj.removeErrorReceiver(this); // tcErrorReceiver

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcLookupOperationsBean/updateLookupValue"));
    }

    /**
     * This method is used to create a new lookup code.
     *
     * @param psLookupCode
     *            The lookup code to create.
     * @exception tcAPIException
     *                If the query execution or the save was unsuccessful.
     * @exception tcDuplicateLookupCodeException
     *                If the lookup code already exists.
     * @see
     * #getLookupCodeForColumn(String)
     *
     */
    public void addLookupCode(String psLookupCode) throws tcAPIException,
            tcDuplicateLookupCodeException {
        // Creates a lookup row after making sure no LKU row of any type already uses the code.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/addLookupCode"));
        tcDataSet lkuDS = null;

        String sQuery = null;

        try {
            	// There is no lku_type filter, so a column row with the same type string key also
            	// counts as a duplicate.
            	sQuery = "select lku_key from lku where lku_type_string_key = ?";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), sQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();

            if (lkuDS.getRowCount() > 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/addLookupCode",
                        "The LookupCode '" + psLookupCode +
                                "' already exists."));

                throw new tcDuplicateLookupCodeException("The LookupCode '" +
                        psLookupCode + "' already exists.");
            }

            // A new LKU record, with a null key and an empty row version, marked as type 'l' with
            // LKU_REQUIRED set to '0'. The type matters because the value methods accept only rows
            // of type 'l'.
            tcLKU lkuObj = new tcLKU(
                    (tcOrbServerObject) getDataBase(), null, new byte[0]);

            lkuObj.setString("LKU_TYPE_STRING_KEY", psLookupCode);
            lkuObj.setString("LKU_TYPE", "l");
            lkuObj.setString("LKU_REQUIRED", "0");
            // Failure is reported with the first error's description, or with a fixed message when
            // the record gave no errors.
            if (!lkuObj.save()) {
                tcError[] maoErrors = lkuObj.getErrors();
                tcError[] maoRejections = lkuObj.getRejections();

                lkuObj.removeErrorReceiver(this); // tcErrorReceiver

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/addLookupCode",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/addLookupCode",
                        "Error occured while saving a new lookup code"));
                throw new tcAPIException("Error occured while saving a new lookup code");
            }

            lkuObj.removeErrorReceiver(this); // tcErrorReceiver

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/addLookupCode"));
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupCode",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupCode", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupCode",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/addLookupCode", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }

    }

    /**
     * This method is used to remove a particular
     * lookup code.
     *
     * @param psLookupCode
     *                Lookup Code to remove.
     * @exception tcInvalidLookupException
     *                If the lookup code does not exist.
     * @exception tcAPIException
     *                If the query execution or the delete was unsuccessful.
     * @see
     * #getLookupCodeForColumn(String)
     *
     *
     */
    public void removeLookupCode(String psLookupCode)
            throws tcInvalidLookupException, tcAPIException {
        // Deletes the LKU row of a code. Unlike the value methods, this accepts a code that
        // belongs to a row of any type.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/removeLookupCode"));
        tcDataSet lkuDS = null;
        String sQuery = null;

        try {
            	// Matches rows of any lku_type, with the code bound as a parameter.
            	sQuery = "select lku_key from lku where lku_type_string_key = ?";
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), sQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();

            if (lkuDS.getRowCount() == 0) {
                apiLogger.debug(LoggerMessages.getMessage(
                        "DataMethodDebug",
                        "tcLookupOperationsBean/removeLookupCode",
                        "psLookupCode", psLookupCode));
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/removeLookupCode",
                        "The LookupCode '" + psLookupCode +
                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

            // The record is built from the found key with an empty row version and then deleted.
            tcLKU lkuObj = new tcLKU(
                    (tcOrbServerObject) getDataBase(), lkuDS.getString("lku_key"), new byte[0]);

            // Failure is reported with the first error's description, or with a fixed message when
            // none was recorded.
            if (!lkuObj.delete()) {
                tcError[] maoErrors = lkuObj.getErrors();
                tcError[] maoRejections = lkuObj.getRejections();

                lkuObj.removeErrorReceiver(this); // tcErrorReceiver

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/removeLookupCode",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/removeLookupCode",
                        "Error occured while deleting a lookup code"));
                throw new tcAPIException("Error occured while deleting a lookup code");
            }
            lkuObj.removeErrorReceiver(this); // tcErrorReceiver

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/removeLookupCode"));
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupCode",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupCode", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupCode",
                    "Query execution was unsuccessful."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/removeLookupCode", e.getMessage()),e);
            throw new tcAPIException("Query execution was unsuccessful.");
        }
    }

    /**
     * This method is used to update the attributes of a particular
     * lookup code.
     *
     * @param psLookupCode
     *                Lookup Code whose attributes need to be updated.
     * @param mappings
     *                Map of attribute names to their new values. Each name
     *                must be a column of the lookup code record.
     * @exception tcInvalidLookupException
     *                If the lookup code is not valid.
     * @exception tcInvalidAttributeException
     *                If an attribute name is not valid.
     * @exception tcAPIException
     *                If the update was unsuccessful.
     * @see
     * #getLookupCodeForColumn(String)
     *
     *
     */
    public void updateLookupCode(String psLookupCode, Map mappings)
            throws tcInvalidLookupException, tcInvalidAttributeException,
            tcAPIException {

        // Converts the caller's Map with getMapping and hands the resulting name/value pairs to
        // updateLookupCodeData.
        updateLookupCodeData(psLookupCode, getMapping(mappings));
    }

    private void updateLookupCodeData(String psLookupCode, tcMapping mapArray[])
            throws tcInvalidLookupException, tcInvalidAttributeException,
            tcAPIException {
        // Loads the lookup row and checks each attribute name against the columns of that query.
        // It then copies the values into a tcLKU record built with the row's key and row version,
        // and saves it once.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/updateLookupCodeData"));
        byte lkuRowVer[] = new byte[0];
        tcLKU lkuObj = null;
        tcDataSet lkuDS = null;
        // The selected columns double as the list of accepted attribute names: lku_key,
        // lku_type_string_key, lku_field, lku_required, lku_group, lku_type, lku_lookup_key and
        // lku_rowver. No lku_type filter applies, so column rows can be updated too.
        String lkuQuery = "select lku_key, " +
                "lku_type_string_key, " +
                "lku_field, " +
                "lku_required, " +
                "lku_group,  " +
                "lku_type, " +
                "lku_lookup_key, lku_rowver " +
                "from lku where lku_type_string_key = ?";

        try {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lkuQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();

            // An unknown code is reported before any attribute name is examined.
            if (lkuDS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupCodeData",
                        "The LookupCode '" + psLookupCode +
                                "' does not exist."));
                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }

            // Names pass through the inherited getColumnNameMap before they are checked, so the
            // check sees the names that come out of that step.
            tcMapping maoUpdatedAttrMap[] = getColumnNameMap(mapArray);
            // The row version read here goes into the tcLKU record, as on the value update path.
            lkuRowVer = lkuDS.getByteArray("lku_rowver");
            lkuObj = new tcLKU(
                    (tcOrbServerObject) getDataBase(), lkuDS.getString("lku_key"), lkuRowVer);

            // Every name is checked and set before save is called, so one invalid name anywhere in
            // the map stops the update with nothing saved.
            for (int i = 0; i < maoUpdatedAttrMap.length; i++) {
                String theColName = maoUpdatedAttrMap[i].name;
                // The loop scans the columns in order and stops at the first case-insensitive
                // match; reaching the last column without a match throws. With these eight
                // columns, "LKU_GROUP" matches at index 4, while "color" runs to index 7 and fails
                // there.
                int j = 0;
                // The attribute name must match one of the queried columns.
                do {
                    if (j >= lkuDS.getColumnCount() ||
                            theColName.equalsIgnoreCase(lkuDS.getColumnName(j))) {
                        break;
                    }
                    if (j == lkuDS.getColumnCount() - 1) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcLookupOperationsBean/updateLookupCodeData",
                                "'" + theColName + "' is " +
                                        "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + theColName + "' is " +
                                "not a valid attribute name.");
                    }
                    j++;
                } while (true);
                // After the match, the name is passed on in the caller's spelling, not in the
                // column's.
                lkuObj.setString(theColName, maoUpdatedAttrMap[i].value);
            }

            // On failure, the message comes from the first error if there is one, then from the
            // first rejection, and otherwise is a fixed text.
            if (!lkuObj.save()) {
                tcError[] maoErrors = lkuObj.getErrors();
                tcError[] maoRejections = lkuObj.getRejections();

                lkuObj.removeErrorReceiver(this); // tcErrorReceiver

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/updateLookupCodeData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/updateLookupCodeData",
                            "maoRejections:" + maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isDescription);
                }

                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupCodeData",
                        "Error occurred while updating a lookup code."));
                throw new tcAPIException("Error occurred while updating a lookup code.");
            }

            lkuObj.removeErrorReceiver(this); // tcErrorReceiver

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/updateLookupCodeData"));
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupCodeData",
                    "Error occurred while updating a lookup code."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupCodeData", e.getMessage()),e);
            throw new tcAPIException("Error occurred while updating a lookup code.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupCodeData",
                    "Error occurred while updating a lookup code."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupCodeData", e.getMessage()),e);
            throw new tcAPIException("Error occurred while updating a lookup code.");
        }
    }

    /**
     * This method updates the attributes of a lookup value.
     *
     * @param psLookupCode
     *                String - Input parameter: Code of the lookup
     * @param psValue
     *                String - Input parameter: Value of the lookup whose
     *                attributes needs to be accessed
     * @param mappings
     *                Map - Input parameter: Map of attribute names to their new
     *                values. Each name must be a column of the lookup value
     *                record.
     * @exception tcAPIException
     *                If the update was unsuccessful.
     * @exception tcInvalidLookupException
     *                If the lookup code is not valid.
     * @exception tcInvalidAttributeException
     *                If an attribute name is not valid.
     * @exception tcInvalidValueException
     *                If the lookup value does not exist.
     * @see
     * #getLookupCodeForColumn(String)
     *
     */
    public void updateLookupValue(String psLookupCode, String psValue,
                                  Map mappings) throws tcAPIException,
            tcInvalidLookupException, tcInvalidAttributeException,
            tcInvalidValueException {
        // Converts the Map with getMapping and delegates to updateLookupValueData, which has no
        // unchanged-value check.
        updateLookupValueData(psLookupCode, psValue, getMapping(mappings));
    }

    private void updateLookupValueData(String psLookupCode,
                                       String psValue,
                                       tcMapping mapArray[])
            throws tcAPIException, tcInvalidLookupException,
            tcInvalidAttributeException, tcInvalidValueException {
        // Resolves the lookup of type 'l' and loads the value row by encoded text. It then checks
        // every attribute name against the loaded columns and saves the changes through a tcLKV
        // record that carries the row's key and row version.
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcLookupOperationsBean/updateLookupValueData"));
        tcLKV lkvObj = null;
        byte lkvRowVer[] = new byte[0];
        tcDataSet lkuDS = null;
        tcDataSet lkvDS = null;

        String lookupCodeQuery = "select lku_key " +
                "from lku " +
                "where lku_type_string_key = ?" +
                " and " +
                "lku_type = 'l'";

        try {
            PreparedStatementUtil statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), lookupCodeQuery);
            statement.setString(1, psLookupCode);
            statement.execute();
            lkuDS = statement.getDataSet();

            if (lkuDS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValueData",
                        "The LookupCode '" + psLookupCode +
                                "' does not exist."));

                throw new tcInvalidLookupException("The LookupCode '" +
                        psLookupCode + "' does not exist.");
            }



            // The accepted attribute names are these seven columns: lkv_key, lkv_encoded,
            // lkv_decoded, lkv_language, lkv_country, lkv_disabled and lkv_rowver. lkv_variant is
            // not among them.
            String lkvQuery =
                    "select lkv_key, lkv_encoded, lkv_decoded, lkv_language, lkv_country, " +
                    "lkv_disabled, lkv_rowver " +
                    "from lkv where lkv_encoded = ?" +
                    " and " +
                    "lku_key = ?";
            statement.setStatement(getDataBase(), lkvQuery);
            statement.setString(1, psValue);
            statement.setString(2, lkuDS.getString("lku_key"));
            statement.execute();
            lkvDS = statement.getDataSet();
            // An encoded value that is missing from this lookup is reported before any attribute
            // name is examined.
            if (lkvDS.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValueData",
                        "The Value '" + psValue + "' doesn't exist."));
                throw new tcInvalidValueException("The Value '" + psValue +
                        "' doesn't exist.");
            }



            // Names pass through the inherited getColumnNameMap before they are checked against
            // the loaded columns.
            tcMapping maoUpdatedAttrMap[] = getColumnNameMap(mapArray);
            lkvRowVer = lkvDS.getByteArray("lkv_rowver");
            lkvObj = new tcLKV((tcOrbServerObject) getDataBase(),
                    lkvDS.getString("lkv_key"), lkvRowVer);

            // All names are validated and set before the single save, so an invalid name leaves
            // the value row unchanged.
            for (int i = 0; i < maoUpdatedAttrMap.length; i++) {
                String theColName = maoUpdatedAttrMap[i].name;

                // This is the same scan as for lookup codes. With seven columns, "LKV_DISABLED"
                // matches at index 5, and an unknown name fails once index 6 is reached without a
                // match.
                int j = 0;

                // The attribute name must match one of the queried columns.
                do {
                    if (j >= lkvDS.getColumnCount() ||
                            theColName.equalsIgnoreCase(lkvDS.getColumnName(j))) {
                        break;
                    }
                    if (j == lkvDS.getColumnCount() - 1) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcLookupOperationsBean/updateLookupValueData",
                                "'" + theColName + "' is " +
                                        "not a valid attribute name."));
                        throw new tcInvalidAttributeException("'" + theColName + "' is " +
                                "not a valid attribute name.");
                    }
                    j++;
                } while (true);
                lkvObj.setString(theColName, maoUpdatedAttrMap[i].value);
            }

            // On failure, the message comes from the first error, then from the first rejection,
            // and otherwise is a fixed text.
            if (!lkvObj.save()) {
                tcError[] maoErrors = lkvObj.getErrors();
                tcError[] maoRejections = lkvObj.getRejections();

                lkvObj.removeErrorReceiver(this); // tcErrorReceiver

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/updateLookupValueData",
                            "maoErrors:" + maoErrors[0].isDescription));
                    throw new tcAPIException(maoErrors[0].isDescription);
                }

                if (maoRejections.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcLookupOperationsBean/updateLookupValueData",
                            "maoRejections:" + maoRejections[0].isDescription));
                    throw new tcAPIException(maoRejections[0].isDescription);
                }

                apiLogger.error(LoggerMessages.getMessage(
                        "ErrorMethodDebug",
                        "tcLookupOperationsBean/updateLookupValueData",
                        "Error occurred while updating a lookup value."));
                throw new tcAPIException("Error occurred while updating a lookup value.");
            }

            lkvObj.removeErrorReceiver(this); // tcErrorReceiver

            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/updateLookupValueData"));
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValueData",
                    "Error occurred while updating a lookup value."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValueData", e.getMessage()),e);
            throw new tcAPIException("Error occurred while updating a lookup value.");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValueData",
                    "Error occurred while updating a lookup value."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcLookupOperationsBean/updateLookupValueData", e.getMessage()),e);
            throw new tcAPIException("Error occurred while updating a lookup value.");
        }
    }

      /**
       * This method is used to fetch the corresponding decoded value for an encoded value of a lookup column.
       *
       *
       * @param psEncodedValue
       *                The encoded value of the field.
       * @param psLookupColumn
       *                The code of the lookup column.
       * @exception
       *                tcAPIException If the query execution was unsuccessful.
       *
       */

       public String getDecodedValueForColumnEncodedValue(String psEncodedValue , String psLookupColumn)
            throws tcAPIException
        	{
            // Translates a column's encoded value into its decoded text in one query. The subquery
            // follows the column's lku_lookup_key to the lookup, and the outer query picks the
            // value with the given encoded text from that lookup.
            com.selmedor.xl.dataobj.tcDataSet lkvDS = null;
            String decodedValue;
            PreparedStatementUtil statement = null;
            try{
            // Both inputs are bound as parameters. The IN subquery accepts every LKU row with that
            // type string key, so several rows with the same code widen the search to all their
            // lookups.
            String sQuery = "select lkv_decoded from lkv where lku_key in (select lku_lookup_key from lku  where lku_type_string_key =? ) and lkv_encoded = ?";
            statement = new PreparedStatementUtil();
            statement.setStatement(getDataBase(), sQuery);
            statement.setString(1, psLookupColumn);
            statement.setString(2, psEncodedValue);
            statement.execute();
            lkvDS = statement.getDataSet();
            // Reads column 0, which is lkv_decoded, by index rather than by name.
            decodedValue = lkvDS.getString(0);

                 }catch (tcDataAccessException e) {
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", "Error occurred while executing query to get available value for the encoded coloumn."));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", e.getMessage()),e);
               throw new tcAPIException("Error occurred while executing query to get available decode value .");
              } catch (tcDataSetException e) {
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", "Error occurred while executing query to get available value for the encoded coloumn."));
               apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                   "tcLookupOperationsBean/getDecodedValueForColumnEncodedValue", e.getMessage()),e);
               throw new tcAPIException("Error occurred while executing query to get available decode value .");
                 }
            apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcLookupOperationsBean/getDecodedValueForColumnEncodedValue"));
            return decodedValue;
     }

}

package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcBulkException;
import Thor.API.Exceptions.tcInvalidOperationException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Exceptions.tcStaleDataUpdateException;
import Thor.API.Operations.tcOrganizationOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.DirectDB;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Map;
import javax.ejb.SessionBean;
import javax.naming.NamingException;

/**
 * Performs operations on organizations, such as enabling, disabling and updating an organization.
 */
public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf {
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
* Updates an organization with the data passed
* @param data the dataset row holding the organization key and row version
* @param mappings the column name/value pairs to set
* @exception tcAPIException if an API or Internal exception occurs
* @exception tcStaleDataUpdateException if some data is stale
* @exception tcOrganizationNotFoundException if an organization does not exist
*/
    private void updateOrganizationData(tcDataSetData data, tcMapping[] mappings) throws tcAPIException,
            tcOrganizationNotFoundException, tcStaleDataUpdateException {
        try {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/updateOrganizationData"));
        tcDataSet tcDataSetObject = new tcDataSet();
        tcDataSet columnDataSetObject = new tcDataSet();
        Connection connection = null;
        try {
            tcDataSet aData = new tcDataSet(data);
            long actKey;
            try {
                // The key arrives as text in the dataset row; a value that is not a whole number
                // is reported as a missing organization rather than a format error, so callers see
                // the same exception as for an absent key.
                actKey = Long.parseLong(String.valueOf(aData.getString("act_key")).trim());
            } catch (NumberFormatException numberFormatException) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Organization with key '" + aData.getString("act_key") +
                        "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" +
                        aData.getString("act_key") + "' does not exist.");
            }
            //first check if the organization is valid
            String query = "select act_key, act_rowver from act where act_key=" + actKey;
            // The existence check runs before the row version is bumped so an unknown key raises
            // tcOrganizationNotFoundException instead of looking like stale data.
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Organization with key '" + aData.getString("act_key") +
                        "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" +
                        aData.getString("act_key") + "' does not exist.");
            }
            //before update, got a DB connection, used to handle stale data.
            connection = DirectDB.getConnection();
            //copy the passed row version
            byte[] newRowVer = (byte[]) aData.getByteArray("act_rowver").clone();
            //increase the row version by one
            increaseRowVer(newRowVer);
            //construct the sql that bumps the row version only if the passed one is current
            String updateStatement = "update act set " + "act_rowver=" +
                    tcDataSetObject.getDbFormatter().format(newRowVer, 1) + " where act_rowver=" +
                    tcDataSetObject.getDbFormatter().format(aData.getByteArray("act_rowver"), 1) +
                    " and act_key=" + actKey;
            // Optimistic lock: the update matches only when the stored row version still equals
            // the one the caller passed, and writes the incremented copy. Zero rows updated means
            // another writer changed the row since the caller read it, so the call fails as stale
            // with this key as the failed key.
            Statement statement = connection.createStatement();
            int rowsUpdated = statement.executeUpdate(updateStatement);
            if (rowsUpdated == 0) {
                tcStaleDataUpdateException staleDataException = new tcStaleDataUpdateException(
                        "Data that is passed to the API is stale");
                staleDataException.setFailedKeys(
                        new long[] { actKey });
                throw staleDataException;
            }
            //create an tc object using the one already existing, passing in the key and
            //old row verision
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(),
                    String.valueOf(actKey),
                    tcDataSetObject.getByteArray("act_rowver"));
            clearErrors();
            anact.addErrorReceiver(this);
            //prepare the columns string for the dataset
            String columnNames = tcDataSetObject.getColumnNames(getDataBase(), "act");
            //prepare a query like "select col1,col2,col3.... from act where 1=2"
            String columnSelectQuery =
                    "select " + "act_key" + ", parent_key, act_name, act_status, act_cust_type, act_rowver" + columnNames +
                    " from act where " + "1=2";
            //set this select query to the dataset.
            columnDataSetObject.setQuery(getDataBase(), columnSelectQuery);
            //execute the query
            columnDataSetObject.executeQuery();
            //set the mapped values on the organization
            tcMapping[] aMaoArray = getColumnNameMap(mappings);
            // Each mapped name must match a column of the empty "1=2" result ignoring case; the
            // first unknown name aborts the whole update before anything is saved on the object,
            // though the row version bump above has already been executed.
            for (int i = 0; i < aMaoArray.length; i++) {
                String key = aMaoArray[i].name;
                // If Column name present then only set the value, else give exception
                for (int j = 0; j < columnDataSetObject.getColumnCount(); j++) {
                    if (key.equalsIgnoreCase(columnDataSetObject.getColumnName(j))) {
                        break;
                    }
                    // Reached only when the last column also failed to match, so this test runs
                    // after the match check on every pass; reordering the two checks would reject
                    // a name equal to the last column.
                    if (j == columnDataSetObject.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData",
                                "'" + key + "' is not a valid attribute name."));
                        throw new tcAPIException("'" + key + "' is not a valid attribute name.");
                    }
                }
                // Data type 4 columns are set as timestamps; a null or empty value clears the
                // column with an empty string instead of calling Timestamp.valueOf, which would
                // reject it. A non-empty value must be in the JDBC timestamp form accepted by
                // Timestamp.valueOf or an IllegalArgumentException escapes this loop.
                if (anact.getDataType(key) == 4) {
                	if(aMaoArray[i].value != null && !aMaoArray[i].value.equals(""))
                		anact.setTimestamp(key, Timestamp.valueOf(aMaoArray[i].value));
                	else
                		anact.setString(key, "");
                } else {
                	anact.setString(key, aMaoArray[i].value);
                }
            }
            //now call the save method
            if (anact.save() == false) {
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/updateOrganizationData",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/updateOrganizationData",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/updateOrganizationData",
                        "Error occurred while updating an organization."));
                throw new tcAPIException("Error occurred while updating an organization.");
            }
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData",
                    "Error occurred while updating an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while updating an organization.");
        } catch (SQLException sqlException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", sqlException.getMessage()), sqlException);
            throw new tcAPIException("Error occurred while updating organization.");
        } catch (NamingException namingException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/updateOrganizationData", namingException.getMessage()),
                    namingException);
            throw new tcAPIException("Error occurred while updating organization.");
        } finally {
            // Runs on every path, including stale data and validation failures, so the pooled
            // connection taken for the row version update is always handed back; it may still be
            // null if the failure came before it was obtained.
            DirectDB.returnConnection(connection);
        }
        } catch (Throwable undeclared) {
            // Any checked or unchecked throwable not handled above is passed through rethrow$ so
            // it leaves this method unchanged in kind despite the declared throws list.
            throw rethrow$(undeclared);
        }
    }

    /**
     * Updates an existing organization with the column value pairs specified in the colNameValueMap.
     * @param organizationKey the unique identifier of the organization being updated
     * @param colNameValueMap an map containing column name -> value pairs.
     * @throws tcOrganizationNotFoundException if the organization does not exist.
     * @throws tcAPIException if there is any other exception.
     */
    public void updateOrganization(long organizationKey, Map colNameValueMap) throws tcAPIException,
            tcOrganizationNotFoundException {
        // Delegates to the key-based overload with the map turned into mappings; stale data is not
        // declared here, so that overload decides how it surfaces.
        updateOrganizationData(organizationKey, getMapping(colNameValueMap));
    }

    /**
* Enables an organization.
* @param organizationKey - the unique identifier of the organization being enabled
* @throws tcInvalidOperationException - if there is exception during enabling an organization.
* @throws tcAPIException - if there is any other exception
* @throws tcOrganizationNotFoundException - if an organization does not exist
*/
    public void enableOrganization(long organizationKey) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/enableOrganization"));
        tcDataSet tcDataSetObject = new tcDataSet();
        String query = "select act_key as actKey, act_rowver as actRowVer from act where act_key = " + organizationKey;
        try {
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganization",
                        "Organization with key '" + organizationKey + "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" + organizationKey +
                        "' does not exist.");
            }
            //created an tc object using the current key and row version
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(), tcDataSetObject.getString("actKey"),
                    tcDataSetObject.getByteArray("actRowVer"));
            clearErrors();
            anact.addErrorReceiver(this);
            // Enabling sets both the disabled flag and the status together so the two columns stay
            // consistent.
            anact.setString("act_disabled", "0");
            anact.setString("act_status", "Active");
            if (anact.save() == false) {
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganization",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    anException.setSeverity(errors[0].isSeverity);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganization",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    anException.setSeverity(rejections[0].isSeverity);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganization",
                        "Error occurred while enabling an organization."));
                throw new tcAPIException("Error occurred while enabling an organization.");
            }
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization", "Error occurred while enabling an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganization", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while enabling an organization.");
        }
    }

    /**
* Enables a list of organizations.
* @param organizationKeyArray - array of organization keys to enable
* @throws tcInvalidOperationException - if there is exception during enabling an organization.
* @throws tcAPIException - if there is any other exception
* @throws tcOrganizationNotFoundException - if an organization does not exist
* @throws tcBulkException - if some errors occurs during bulk operation
*/
    public void enableOrganizations(long[] organizationKeyArray) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException, tcBulkException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/enableOrganizations"));
        StringBuffer query = new StringBuffer();
        StringBuffer orgKeyBuffer = new StringBuffer();
        tcDataSet tcDataSetObject = new tcDataSet();
        // An empty array is treated as "not found" rather than as a no-op.
        if (organizationKeyArray.length == 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations", "nothing to enable"));
            throw new tcOrganizationNotFoundException("nothing to enable");
        }
        // Check whether all the organization keys passed are valid
        orgKeyBuffer.append(organizationKeyArray[0]);
        for (int i = 1; i < organizationKeyArray.length; i++) {
            orgKeyBuffer.append(", ");
            orgKeyBuffer.append(organizationKeyArray[i]);
        }
        query.append("select act_key as actKey, act_rowver as actRowVer ");
        query.append("from act where act_key in(");
        query.append(orgKeyBuffer.toString());
        query.append(")");
        try {
            tcDataSetObject.setQuery(getDataBase(), query.toString());
            tcDataSetObject.executeQuery();
            // Keys are validated as a set: if any key is missing, or duplicates make the returned
            // row count differ from the array length, nothing is enabled. With keys {5, 5} the
            // query returns one row and the call fails.
            if (tcDataSetObject.getRowCount() != organizationKeyArray.length) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganizations",
                        "One or many of the orgniazation keys does not exist."));
                throw new tcOrganizationNotFoundException("One or many of the orgniazation keys does not exist.");
            }
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations",
                    "Error occurred while getting the organization information."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while getting the organization information.");
        }
        //now enable the organizations based on the keys passed
        Hashtable errors = new Hashtable();
        Hashtable codes = new Hashtable();
        Hashtable severities = new Hashtable();
        // Rows are visited by index up to the array length, relying on the count check above; the
        // row order follows the query result, not the order of the passed keys.
        for (int iOrgIndex = 0; iOrgIndex < organizationKeyArray.length; iOrgIndex++) {
            String curOrgKey = null;
            try {
                //move the cursor pointer to the iOrgIndex row
                tcDataSetObject.goToRow(iOrgIndex);
                //get the current org key using cursor
                curOrgKey = tcDataSetObject.getString("actKey");
                //create an tc object using the passed key
                tcACT anact = new tcACT((tcOrbServerObject) getDataBase(), tcDataSetObject.getString("actKey"),
                        tcDataSetObject.getByteArray("actRowVer"));
                clearErrors();
                anact.addErrorReceiver(this);
                anact.setString("act_disabled", "0");
                anact.setString("act_status", "Active");
                //now call the save method
                if (anact.save() == false) {
                    tcError[] errArray = anact.getErrors();
                    tcError[] rejArray = anact.getRejections();
                    anact.removeErrorReceiver(this);
                    if (errArray.length > 0) {
                        codes.put(curOrgKey, errArray[0].isCode);
                        errors.put(curOrgKey, errArray[0].isDescription);
                        severities.put(curOrgKey, errArray[0].isSeverity);
                    } else if (rejArray.length > 0) {
                        codes.put(curOrgKey, rejArray[0].isCode);
                        errors.put(curOrgKey, rejArray[0].isDescription);
                       severities.put(curOrgKey, rejArray[0].isSeverity);
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcOrganizationOperationsBean/enableOrganizations",
                                "Error occurred while enabling organization."));
                        // No severity is stored on this path, so the severities table can hold
                        // fewer entries than errors when the bulk exception is built.
                        codes.put(curOrgKey, "");
                        errors.put(curOrgKey, "Error occurred while enabling organization.");
                    }
                }
                anact.removeErrorReceiver(this);
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcOrganizationOperationsBean/enableOrganizations"));
            } catch (tcDataSetException exception) {
                // The key is null when the failure happened before it was read, so the entry is
                // filed under "unknown[index]" to keep each failure distinct, e.g. "unknown[2]"
                // for the third row.
                if (curOrgKey != null) {
                    logger.debug(LoggerMessages.getMessage("DataMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", "curOrgKey", curOrgKey));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
                    codes.put(curOrgKey, "");
                    errors.put(curOrgKey, exception.toString());
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations",
                            "unknown[" + iOrgIndex + "]" + exception.toString()));
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/enableOrganizations", exception.getMessage()), exception);
                    codes.put("unknown[" + iOrgIndex + "]", "");
                    errors.put("unknown[" + iOrgIndex + "]", exception.toString());
                }
            }
        }
        // Organizations that saved successfully stay enabled; only after all keys are tried is one
        // bulk exception thrown listing every failed key with its message, code and severity.
        if (errors.size() > 0) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/enableOrganizations",
                    "Error occurred while enabling one or more organizations"));
            String[] keyArray = (String[]) errors.keySet().toArray(new String[0]);
            throw new tcBulkException("Error occurred while enabling one or more organizations", keyArray,
                    getVlauesFromKeySet(keyArray, errors),
                    getVlauesFromKeySet(keyArray, codes),
                    getVlauesFromKeySet(keyArray, severities));
        }
    }

    /**
     * Disables an organization.
     * @param organizationKey - the unique identifier of the organization being disabled.
     * @throws tcInvalidOperationException - if there is exception during disabling an organization.
     * @throws tcOrganizationNotFoundException - if an organization does not exist
     * @throws tcAPIException - if there is any other exception.
     */
    public void disableOrganization(long organizationKey) throws tcInvalidOperationException,
            tcOrganizationNotFoundException, tcAPIException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcOrganizationOperationsBean/disableOrganization"));
        tcDataSet tcDataSetObject = new tcDataSet();
        String query = "select act_key as actKey, act_rowver as actRowVer from act where act_key = " + organizationKey;
        try {
            tcDataSetObject.setQuery(getDataBase(), query);
            tcDataSetObject.executeQuery();
            if (tcDataSetObject.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/disableOrganization",
                        "Organization with key '" + organizationKey + "' does not exist."));
                throw new tcOrganizationNotFoundException("Organization with key '" + organizationKey +
                        "' does not exist.");
            }
            //created an tc object using the current key and row version
            tcACT anact = new tcACT((tcOrbServerObject) getDataBase(),
                    tcDataSetObject.getString("actKey"),
                    tcDataSetObject.getByteArray("actRowVer"));
            clearErrors();
            anact.addErrorReceiver(this);
            // Disabling mirrors enabling: flag "1" and status "Disabled" are written in the same
            // save.
            anact.setString("act_disabled", "1");
            anact.setString("act_status", "Disabled");
            if (anact.save() == false) {
                tcError[] errors = anact.getErrors();
                tcError[] rejections = anact.getRejections();
                anact.removeErrorReceiver(this);
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/disableOrganization",
                            "maoErrors:" + errors[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(errors[0].isCode);
                    anException.SetMessage(errors[0].isDescription);
                    anException.setSeverity(errors[0].isSeverity);
                    throw anException;
                }
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcOrganizationOperationsBean/disableOrganization",
                            "maoRejections:" + rejections[0].isDescription));
                    tcAPIException anException = new tcAPIException();
                    anException.SetErrorCode(rejections[0].isCode);
                    anException.SetMessage(rejections[0].isDescription);
                    anException.setSeverity(rejections[0].isSeverity);
                    throw anException;
                }
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcOrganizationOperationsBean/disableOrganization",
                        "Error occurred while disabling an organization."));
                throw new tcAPIException("Error occurred while disabling an organization.");
            }
            anact.removeErrorReceiver(this);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization"));
        } catch (tcDataSetException exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization",
                    "Error occurred while disabling an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcOrganizationOperationsBean/disableOrganization", exception.getMessage()), exception);
            throw new tcAPIException("Error occurred while disabling an organization.");
        }
    }
}

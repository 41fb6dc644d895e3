/*
 * Reads and writes the user-defined form rows attached to object instances (obi keys) and process
 * instances (orc keys), along with the entries of their child tables. Most methods first find the
 * form table's name in sdk_name, reached through a join from obi and obj or from orc and tos to
 * sdk. They then build SQL against that table, deriving column names by adding _key, _VERSION or
 * _ROWVER to the table name. Read methods return a tcDataSetData, which the public methods wrap in
 * a tcMetaDataSet. Write methods fill a tcUDObject or tcUDProcess, register this bean as its error
 * receiver and push an audit reason. They then save or delete, pop the reason, and turn the first
 * recorded error or rejection into a tcAPIException. The public Map overloads convert their input
 * with getMapping and delegate to private tcMapping[] versions.
 */
package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcFormEntryNotFoundException;
import Thor.API.Exceptions.tcFormNotFoundException;
import Thor.API.Exceptions.tcInvalidValueException;
import Thor.API.Exceptions.tcNotAtomicProcessException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Exceptions.tcRequiredDataMissingException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Exceptions.tcVersionNotDefinedException;
import Thor.API.Exceptions.tcVersionNotFoundException;
import Thor.API.Operations.tcFormInstanceOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.PreparedStatementUtil;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcOBI;
import com.selmedor.xl.dataobj.tcOIU;
import com.selmedor.xl.dataobj.tcUDObject;
import com.selmedor.xl.dataobj.tcUDProcess;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.UDChildTableRecord;
import com.selmedor.xl.vo.UDFormData;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

/**
 * Session bean whose methods keep every working value in locals, so no call sees data left by
 * another call through a field. The only cross-call state they touch is what the base class holds.
 * Each write method calls clearErrors and then registers this bean on its form object with
 * addErrorReceiver(this). It removes that registration once the save or delete outcome has been
 * read.
 */
public class tcFormInstanceOperationsBean
    extends tcBaseUtility
    implements SessionBean, tcFormInstanceOperationsIntf {

    /**
     * Static, so every instance of the bean writes to the same logger. Methods log Entered and
     * Left debug markers around their work, and in most cases an error message just before each
     * exception they raise.
     */
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * The string given to the base constructor labels this API class. Nothing else is prepared
     * here, so each method obtains its database handle through getDataBase at the moment it runs.
     */
    public tcFormInstanceOperationsBean() {
        super("Form Instance Management API Class");
    }

    /**
     * Creation hook the EJB container requires. It is empty because there are no instance fields
     * to initialise.
     */
    public void ejbCreate() throws CreateException {
    }

    /**
     * Gets all of the user-defined field data of a form of
     * an object instance.  Return data is a result set with a
     * single row.
     *
     * @param obiKey Primary key of object instance
     * @return Contains the form instance data, a result set with a single row
     * @throws tcObjectNotFoundException Object instance with given key
     * does not exist
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting form data
     */
    public tcResultSet getObjectFormData(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException {
        // Delegates to getObjectFormDataData and wraps the raw tcDataSetData in a tcMetaDataSet
        // bound to the same database handle, so callers receive the tcResultSet interface. Each of
        // the declared exceptions comes from the private method unchanged.
        return new tcMetaDataSet(getObjectFormDataData(obiKey), getDataBase());
    }

    /**
     * Returns the data set data that contains all of the user-defined field
     * data of a form of an object instance.  Return data is a result set
     * with a single row.
     *
     * @param obiKey Primary key of object instance
     * @return Contains the form instance data, a result set with a single row
     * @throws tcObjectNotFoundException Object instance with given key
     * does not exist
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting form data
     */
    private tcDataSetData getObjectFormDataData(long obiKey)
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException {
        // Works in four stages: find the instance's sdk row, probe the form table for a stored
        // row, choose the column list from a version, then either read the stored row or build a
        // blank row of defaults that may then be pre-populated.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getObjectFormDataData"));
        // Maps sdc_name to sdc_default_value, holding only the columns that have a non-null
        // default. It is filled and used only on the path where the form table has no row for the
        // instance.
        HashMap defaultValues = new HashMap();
        // Accumulates the comma-separated column list. It starts empty, and each name is appended
        // after a leading ", ", which the substring(2) call later removes in one step.
        String defaultColumns = new String ();
        tcDataSet obiData = new tcDataSet();
        tcDataSet sdcData = new tcDataSet();
        tcDataSet sdkData = new tcDataSet();
        tcDataSet drvData = new tcDataSet();
        tcDataSet prePopulate = new tcDataSet();

        try {
            // The left outer join keeps the obi row even when its obj row has no matching sdk row.
            // That lets the checks below tell a missing instance (no row) apart from an instance
            // whose object has no form (a row with a null sdk_key).
            StringBuffer query = new StringBuffer()
                .append("select obi.obi_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ")
                .append("from obi obi, obj obj left outer join sdk sdk ")
                .append("on obj.sdk_key=sdk.sdk_key where obi.obj_key=obj.obj_key and ")
                .append("obi.obi_key=").append(obiKey);
            // obiKey is a long, so concatenating it into the SQL text always yields a plain
            // decimal number.
            obiData.setQuery(getDataBase(), query.toString());
            obiData.executeQuery();

            // No row means no obi row for this key joined to an obj row, and this is reported as
            // tcObjectNotFoundException.
            if (obiData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormDataData",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(obiKey)
                    .append("' does not exist.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                // The instance exists, but the outer join found no sdk row, so the object has no
                // user-defined form and the method stops with tcFormNotFoundException.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormDataData",
                    new StringBuffer()
                        .append("User-defined form does not exist for object instance with key '")
                        .append(obiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString());
            } else {
                // sdk_key is kept as text because tcPrePopulateUtility.prePopulate below takes its
                // keys as strings.
                String parentKey = obiData.getString("sdk_key");
                String parentName = obiData.getString("sdk_name");
                // The form table stores its version in a column named after the table. For
                // example, sdk_name FORM_T gives FORM_T_VERSION, and the same name is used later
                // to read the version back out of sdkData.
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString();
                // Only the version column is probed. A row count of zero sends the method down the
                // defaults path, while a stored row supplies the version that decides which
                // columns are returned.
                query = new StringBuffer()
                    .append("select ").append(parentVersion)
                    .append(" from ").append(parentName)
                    .append(" where obi_key=").append(obiKey);
                sdkData.setQuery(getDataBase(), query.toString());
                sdkData.executeQuery();

                if (sdkData.getRowCount()==0) {  // If instance of form has no data, return default/partially populated data
                    // With no stored row, the active version from the sdk row picks the columns.
                    // Rows with sdc_default=1 are included whatever their version, and ordering by
                    // sdc_name fixes the column order of the result.
                    query = new StringBuffer()
                        .append("select sdc_name, sdc_default_value ")
                        .append("from sdc where sdk_key=").append(obiData.getString("sdk_key"))
                        .append(" and (sdc_version=").append(obiData.getString("sdk_active_version"))
                        .append(" or sdc_default=1) ")
                        .append("order by sdc_name");
                    sdcData.setQuery(getDataBase(), query.toString());
                    sdcData.executeQuery();

                    // Builds the column list and the defaults map in one pass. For example, rows
                    // (A, default x) and (B, no default) leave defaultColumns as ", A, B" and
                    // defaultValues as {A=x}.
                    for (int i=0; i<sdcData.getRowCount(); i++) {
                        sdcData.goToRow(i);
                        defaultColumns = new StringBuffer()
                            .append(defaultColumns).append(", ")
                            .append(sdcData.getString("sdc_name")).toString();
                        // Columns whose default is null are left out of the map, so no value is
                        // written for them into the blank row.
                        if (!sdcData.isNull("sdc_default_value")) {
                            defaultValues.put(
                                sdcData.getString("sdc_name"),
                                sdcData.getString("sdc_default_value"));
                        }
                    }

                    // Removes the two leading characters, so ", A, B" becomes "A, B", ready to go
                    // straight after select.
                    defaultColumns = defaultColumns.substring(2);
                    // The condition 1=2 matches no row. The query therefore returns only the
                    // layout of the chosen columns of the form table, with no data.
                    query = new StringBuffer()
                        .append("select ").append(defaultColumns)
                        .append(" from ").append(parentName)
                        .append(" where 1=2");
                    drvData.setQuery(getDataBase(), query.toString());
                    drvData.executeQuery();
                    // The goToRow(0) and setString calls that follow depend on this insertRow and
                    // deleteRow pair leaving row 0 addressable, even though the result came back
                    // with no rows.
                    drvData.insertRow();
                    drvData.deleteRow();
                    drvData.goToRow(0);

                    // Writes each collected default into the blank row. HashMap iteration order
                    // does not matter here, because every key names a different column.
                    Iterator keys = defaultValues.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = (String)keys.next();
                        String value = (String)defaultValues.get(key);
                        drvData.setString(key, value);
                    }

                    // A second lookup, by obi key, reads the owning obj row's auto pre-population
                    // flag. The result only changes what is returned, never what is stored.
                    query = new StringBuffer()
                        .append("select obj.obj_auto_prepop from obj obj, obi obi where ")
                        .append("obi.obj_key=obj.obj_key and ")
                        .append("obi.obi_key=").append(obiKey);
                    prePopulate.setQuery(getDataBase(), query.toString());
                    prePopulate.executeQuery();

                    // The value is trimmed before it is compared, so "1" padded with spaces still
                    // turns pre-population on. Any other value returns the row of defaults without
                    // further changes.
                    if (prePopulate.getString("obj_auto_prepop").trim().equals("1")) {
                        tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(this);
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getObjectFormDataData"));
                        // prePopulate receives the sdk key, the obi key as text and the blank row
                        // of defaults. Its result is returned in place of the plain defaults.
                        return prePopulateUtility.prePopulate(parentKey, Long.toString(obiKey), drvData.getDataSetData());
                    } else {
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getObjectFormDataData"));
                        return drvData.getDataSetData();
                    }
                } else {  // If instance has data in user-defined table
                    // With a stored row, the version saved in that row selects the columns rather
                    // than the form's active version. The returned field set therefore matches the
                    // version recorded for this instance.
                    query = new StringBuffer()
                        .append("select sdc_name from sdc where sdk_key=")
                        .append(obiData.getString("sdk_key"))
                        .append(" and (sdc_version=")
                        .append(sdkData.getString(parentVersion))
                        .append(" or sdc_default=1) ")
                        .append("order by sdc_name");
                    sdcData.setQuery(getDataBase(), query.toString());
                    sdcData.executeQuery();

                    // Same list-building loop as on the defaults path, but defaults are not
                    // collected, because the stored values are returned as they are.
                    for (int i=0; i<sdcData.getRowCount(); i++) {
                        sdcData.goToRow(i);
                        defaultColumns = new StringBuffer()
                            .append(defaultColumns).append(", ")
                            .append(sdcData.getString("sdc_name")).toString();
                    }

                    // Drops the leading ", " as before. For instance, ", A, B, C" becomes "A, B,
                    // C".
                    defaultColumns = defaultColumns.substring(2);
                    query = new StringBuffer()
                        .append("select ").append(defaultColumns)
                        .append(" from ").append(parentName)
                        .append(" where obi_key=").append(obiKey);
                    // Reads the stored row for this obi key, restricted to the version's columns
                    // together with the columns flagged sdc_default=1.
                    drvData.setQuery(getDataBase(), query.toString());
                    drvData.executeQuery();
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/getObjectFormDataData"));
                    return drvData.getDataSetData();
                }
            }
        } catch (tcDataSetException tce) {
            // Only tcDataSetException is translated. The original message and stack go to the log,
            // and the caller gets a tcAPIException naming just the obi key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormDataData",
                new StringBuffer()
                    .append("Error occurred while getting form data for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormDataData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting form data for object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        }
    }

    /**
     * Sets the data for a form of an object instance.
     * Value of attributes should be serialized, except timestamps.
     *
     * @param obiKey Primary key of object instance
     * @param attributeList Contains the user-defined field values in (name, value)
     * pairs to be associated with the object
     * @throws tcAPIException Error occurred while setting form data
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined form for object not found
     */
    public void setObjectFormData(long obiKey, Map attributeList)
        throws tcAPIException, tcInvalidValueException,
            tcRequiredDataMissingException, tcObjectNotFoundException,
            tcFormNotFoundException {
        // Map overload: converts the pairs with getMapping and passes true for the form-status
        // flag. The three-argument overload lets a caller pass false instead.
        setObjectFormData(obiKey, getMapping(attributeList), true);
    }

    /**
     * Sets the data for a form of an object instance.
     * Value of attributes should be serialized, except timestamps.
     *
     * @param obiKey Primary key of object instance
     * @param attributeList Contains the user-defined field values in (name, value)
     * pairs to be associated with the object
     * @param updateObjectFormStatus Whether to call objectFormFilled
     * @throws tcAPIException Error occurred while setting form data
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined form for object not found
     */
    public void setObjectFormData(long obiKey, Map attributeList, boolean updateObjectFormStatus)
        throws tcAPIException, tcInvalidValueException,
                tcRequiredDataMissingException, tcObjectNotFoundException,
                tcFormNotFoundException {
        // Same getMapping conversion as the two-argument overload, but with the caller's flag
        // passed through unchanged.
        setObjectFormData(obiKey, getMapping(attributeList), updateObjectFormStatus);
    }

    /**
     * Sets the data for a form of an object instance.
     * Value of attributes should be serialized, except timestamps.
     *
     * @param obiKey Primary key of object instance
     * @param formData Contains the user-defined field values in (name, value)
     * pairs to be associated with the object
     * @param updateObjectFormStatus Whether to call objectFormFilled
     * @throws tcAPIException Error occurred while setting form data
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined form for object not found
     */
    private void setObjectFormData(long obiKey, tcMapping[] formData , boolean updateObjectFormStatus)
        throws tcAPIException, tcInvalidValueException,
            tcRequiredDataMissingException, tcObjectNotFoundException,
            tcFormNotFoundException {
        // Resolves the form table and loads any existing row. It then copies each name/value pair
        // into a tcUDObject, saves that object under an audit reason, and maps a failed save to
        // tcAPIException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/setObjectFormData"));
        // One-element key arrays tie the form row to its obi row through an OBI_KEY column holding
        // this key. Both the insert branch and the update branch pass them to the tcUDObject
        // constructor.
        String [] keyName = new String [1];
        long [] keyValue = new long [1];
        tcDataSet obiData = new tcDataSet();
        tcDataSet sdkData = new tcDataSet();

        keyName[0] = "OBI_KEY";
        keyValue[0] = obiKey;

        try {
            // The same outer join used by getObjectFormDataData, so a missing instance and a
            // missing form can again be told apart by row count and by a null sdk_key.
            StringBuffer query = new StringBuffer()
                .append("select obi.obi_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ")
                .append("from obi obi, obj obj left outer join sdk sdk ")
                .append("on obj.sdk_key=sdk.sdk_key ")
                .append("where obi.obj_key=obj.obj_key and ")
                .append("obi.obi_key=").append(obiKey);
            obiData.setQuery(getDataBase(), query.toString());
            obiData.executeQuery();

            // No joined row means the obi key has no instance, and the method stops before
            // touching any form table.
            if (obiData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setObjectFormData",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(obiKey)
                    .append("' does not exist.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                // The instance exists but its object has no sdk row, so there is no form table to
                // write to.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setObjectFormData",
                    new StringBuffer()
                        .append("User-defined form does not exist for object instance with key '")
                        .append(obiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString());
            } else {
                // Column names are derived from sdk_name. For example, FORM_T gives instanceKey
                // FORM_T_key, parentKey FORM_T_ROWVER and parentVersion FORM_T_VERSION, so
                // parentKey holds the row-version column name here.
                String parentName = obiData.getString("sdk_name");
                String instanceKey = new StringBuffer()
                    .append(parentName).append("_key").toString();
                String parentKey = new StringBuffer()
                    .append(parentName).append("_ROWVER").toString();
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString();

                // Reads the key, version and row version of any existing row for this obi key. Its
                // row count decides whether the form object is built for a new row or for that
                // existing row.
                query = new StringBuffer()
                    .append("select ").append(instanceKey)
                    .append(", ").append(parentVersion)
                    .append(", ").append(parentKey)
                    .append(" from ").append(parentName)
                    .append(" where obi_key=").append(obiKey);
                sdkData.setQuery(getDataBase(), query.toString());
                sdkData.executeQuery();

                tcUDObject  userForm;
                // No stored row: the tcUDObject gets 0L as row key and null row-version bytes. The
                // else branch passes the stored key and the _ROWVER bytes instead, and otherwise
                // the two branches fill the object the same way.
                if (sdkData.getRowCount()==0) {
                    userForm = new tcUDObject(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        instanceKey, 0L, keyName, keyValue, null);
                    // clearErrors runs before this form is registered with addErrorReceiver(this).
                    // The registration is removed again on both outcomes of save below.
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    // For each pair, a column whose getDataType is 4 receives Timestamp.valueOf of
                    // the text, which must look like yyyy-mm-dd hh:mm:ss with optional fractional
                    // seconds. Null or empty text is written as an empty string, and every other
                    // column gets the raw string.
                    for (int i=0; i<formData.length; i++) {
                        if (userForm.getDataType(formData[i].name) == 4) {
                            if (formData[i].value!=null && !formData[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData[i].name, Timestamp.valueOf(formData[i].value));
                            } else {
                                userForm.setString(formData[i].name, "");
                            }
                        } else {
                            userForm.setString(formData[i].name, formData[i].value);
                        }
                    }
                    // Only a new row gets its version column set, and it gets the active version.
                    // An existing row keeps the version it already stores.
                    userForm.setString(
                        parentVersion, obiData.getString("sdk_active_version"));
                    // The status flag is stored on the form object, so whatever it controls
                    // happens inside save, not in this method.
                    userForm.setCallObjectFormFilled(updateObjectFormStatus);
                } else {
                    // Existing row: the key read from the _key column and the bytes from the
                    // _ROWVER column let the object address that exact row.
                    userForm = new tcUDObject(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        instanceKey, sdkData.getLong(instanceKey),
                        keyName, keyValue, sdkData.getByteArray(parentKey));
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    // Same copy loop as the insert branch. The version column is not written here,
                    // so the stored version is left as it is.
                    for (int i=0; i<formData.length; i++) {
                        if (userForm.getDataType(formData[i].name) == 4) {
                            if (formData[i].value!=null && !formData[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData[i].name, Timestamp.valueOf(formData[i].value));
                            } else {
                                userForm.setString(formData[i].name, "");
                            }
                        } else {
                            userForm.setString(formData[i].name, formData[i].value);
                        }
                    }
                    userForm.setCallObjectFormFilled(updateObjectFormStatus);
                }

                // An audit reason tagged "API" with the current user's key is pushed just before
                // save and popped on both outcomes. getUser must return numeric text, otherwise
                // Long.parseLong throws NumberFormatException, which this method does not
                // translate.
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.pushReason("API",
                    Long.parseLong(getDataBase().getUser()));

                // A false result from save signals failure. Errors and rejections are fetched
                // before the receiver is removed, errors take precedence over rejections, and only
                // the first entry of either array is reported.
                if (!userForm.save()) {
                    auditEngine.popReason();

                    tcError [] maoErrors = userForm.getErrors();
                    tcError [] maoRejections = userForm.getRejections();
                    userForm.removeErrorReceiver(this);
                    if (maoErrors.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("maoErrors:")
                                .append(maoErrors[0].isDescription)
                                .toString()));
                        // The thrown exception copies the first error's code, description and
                        // severity, so callers see the data layer's own code rather than a generic
                        // message.
                        tcAPIException  tae = new tcAPIException();
                        tae.SetErrorCode(maoErrors[0].isCode);
                        tae.SetMessage(maoErrors[0].isDescription);
                        tae.setSeverity(maoErrors[0].isSeverity);
                        throw tae;
                    } else if (maoRejections.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("maoRejections:")
                                .append(maoRejections[0].isDescription)
                                .toString()));
                        // Rejections are reported only when there are no errors, again using just
                        // the first entry's code, description and severity.
                        tcAPIException  tae = new tcAPIException();
                        tae.SetErrorCode(maoRejections[0].isCode);
                        tae.SetMessage(maoRejections[0].isDescription);
                        tae.setSeverity(maoRejections[0].isSeverity);
                        throw tae;
                    } else {
                        // Reached when save failed but left no error and no rejection. Only in
                        // this case is the generic message used.
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("Error occurred while setting form data for ")
                                .append("object instance with key '")
                                .append(obiKey)
                                .append("'.")
                                .toString()));
                        throw new tcAPIException(new StringBuffer()
                            .append("Error occurred while setting form data for ")
                            .append("object instance with key '")
                            .append(obiKey)
                            .append("'.")
                            .toString());
                    }
                } else {
                    // On success the audit reason is popped and the receiver removed, and the
                    // method returns with nothing further to do.
                    auditEngine.popReason();
                    userForm.removeErrorReceiver(this);
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/setObjectFormData"));
                }
            }
        } catch (tcDataSetException tce) {
            // The three catch blocks turn data-set and data-access failures into the same generic
            // tcAPIException. The not-found exceptions and tcAPIException raised inside the try
            // are not caught here, so they leave exactly as thrown.
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                new StringBuffer()
                    .append("Error occurred while setting form data for ")
                    .append("object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while setting form data for ")
                .append("object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        } catch (tcDataAccessException tdae) {
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                new StringBuffer()
                    .append("Error occurred while setting form data for ")
                    .append("object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                tdae.getMessage()), tdae);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while setting form data for ")
                .append("object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        } catch (tcClientDataAccessException tcdae) {
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                new StringBuffer()
                    .append("Error occurred while setting form data for ")
                    .append("object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage(
                "ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                tcdae.getMessage()), tcdae);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while setting form data for ")
                .append("object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        }
    }

    /**
     * Set Object Form Data and Child Form Data of Child User Define Table
     *
     * @param obiKey Primary key of object instance
     * @param formData Contains the user-defined field values in (name, value)
     * pairs to be associated with the object
     * @throws tcAPIException Error occurred while setting form data or child form data
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined form for object not found
     */
    public void setObjectFormData(long obiKey, UDFormData formData)
        throws tcAPIException, tcInvalidValueException, tcRequiredDataMissingException, tcObjectNotFoundException,
            tcFormNotFoundException {

        // Saves the parent form row first, then one new child row for every record of every child
        // table in formData, and finally calls objectFormFilled through a tcOBI built for the
        // instance. updateObjectFormStatus stays false for every save in this method.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/setObjectFormData"));
        // getFormData holds the parent's name/value map. getChildTables is keyed by child sdk key
        // as text, and the child loop below parses each key with Long.parseLong.
        HashMap parentRecord = formData.getFormData();
        HashMap childTableData = formData.getChildTables();
        boolean updateObjectFormStatus = false;

        // set parent record
        HashMap maoData;
        maoData = parentRecord;
        tcMapping [] formData2;
        // The parent map is converted once with getMapping. The loops below read the name and
        // value fields of each tcMapping entry.
        formData2 = getMapping(maoData);

        String [] keyName = new String [1];
        long [] keyValue = new long [1];
        tcDataSet obiData = new tcDataSet();
        tcDataSet sdkData = new tcDataSet();

        keyName[0] = "OBI_KEY";
        keyValue[0] = obiKey;

        // Declared outside the try so that the final tcOBI call can use it. Java's definite
        // assignment holds because every path through the try either assigns it or throws.
        tcUDObject userForm;
        try {
            // Same outer join as the other object methods, used here to find the parent form's
            // table.
            StringBuffer query = new StringBuffer()
                .append("select obi.obi_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ")
                .append("from obi obi, obj obj left outer join sdk sdk ")
                .append("on obj.sdk_key=sdk.sdk_key ")
                .append("where obi.obj_key=obj.obj_key and ")
                .append("obi.obi_key=").append(obiKey);
            obiData.setQuery(getDataBase(), query.toString());
            obiData.executeQuery();

            if (obiData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setObjectFormData",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(obiKey)
                    .append("' does not exist.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setObjectFormData",
                    new StringBuffer()
                        .append("User-defined form does not exist for object instance with key '")
                        .append(obiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString());
            } else {
                // Same naming scheme as the Map-based writer: for example, FORM_T gives
                // FORM_T_key, FORM_T_ROWVER and FORM_T_VERSION.
                String parentName = obiData.getString("sdk_name");
                String instanceKey = new StringBuffer()
                    .append(parentName).append("_key").toString();
                String parentKey = new StringBuffer()
                    .append(parentName).append("_ROWVER").toString();
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString();

                // Reads any existing parent row for this obi key, which decides between insert and
                // update below.
                query = new StringBuffer()
                    .append("select ").append(instanceKey)
                    .append(", ").append(parentVersion)
                    .append(", ").append(parentKey)
                    .append(" from ").append(parentName)
                    .append(" where obi_key=").append(obiKey);
                sdkData.setQuery(getDataBase(), query.toString());
                sdkData.executeQuery();

                // No parent row yet: the form object is created for a new row, with key 0L and no
                // row-version bytes.
                if (sdkData.getRowCount()==0) {
                    userForm = new tcUDObject(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        instanceKey, 0L, keyName, keyValue, null);
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    // Copies the parent pairs, sending columns whose type is 4 through
                    // Timestamp.valueOf, and writing an empty string when the text is null or
                    // empty.
                    for (int i=0; i<formData2.length; i++) {
                        if (userForm.getDataType(formData2[i].name) == 4) {
                            if (formData2[i].value!=null && !formData2[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData2[i].name, Timestamp.valueOf(formData2[i].value));
                            } else {
                                userForm.setString(formData2[i].name, "");
                            }
                        } else {
                            userForm.setString(formData2[i].name, formData2[i].value);
                        }
                    }
                    // A new parent row records the active version, matching the behaviour of the
                    // Map-based writer.
                    userForm.setString(
                        parentVersion, obiData.getString("sdk_active_version"));
                    userForm.setCallObjectFormFilled(updateObjectFormStatus);
                } else {
                    // An existing parent row is addressed by its stored key and row version, and
                    // its stored version is left unchanged.
                    userForm = new tcUDObject(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        instanceKey, sdkData.getLong(instanceKey),
                        keyName, keyValue, sdkData.getByteArray(parentKey));
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    for (int i=0; i<formData2.length; i++) {
                        if (userForm.getDataType(formData2[i].name) == 4) {
                            if (formData2[i].value!=null && !formData2[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData2[i].name, Timestamp.valueOf(formData2[i].value));
                            } else {
                                userForm.setString(formData2[i].name, "");
                            }
                        } else {
                            userForm.setString(formData2[i].name, formData2[i].value);
                        }
                    }
                    userForm.setCallObjectFormFilled(updateObjectFormStatus);
                }

                // The audit reason is pushed around the parent save only. The child saves further
                // down run without a reason of their own.
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.pushReason("API", Long.parseLong(getDataBase().getUser()));
                // A failed parent save throws before the child loop runs, so no child rows are
                // written for a parent that could not be saved.
                if (!userForm.save()) {
                    auditEngine.popReason();
                    tcError[] maoErrors = userForm.getErrors();
                    tcError[] maoRejections = userForm.getRejections();
                    userForm.removeErrorReceiver(this);
                    if (maoErrors.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("maoErrors:")
                                .append(maoErrors[0].isDescription)
                                .toString()));
                        tcAPIException tae = new tcAPIException();
                        tae.SetErrorCode(maoErrors[0].isCode);
                        tae.SetMessage(maoErrors[0].isDescription);
                        tae.setSeverity(maoErrors[0].isSeverity);
                        throw tae;
                    } else if (maoRejections.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("maoRejections:")
                                .append(maoRejections[0].isDescription)
                                .toString()));
                        tcAPIException tae = new tcAPIException();
                        tae.SetErrorCode(maoRejections[0].isCode);
                        tae.SetMessage(maoRejections[0].isDescription);
                        tae.setSeverity(maoRejections[0].isSeverity);
                        throw tae;
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("Error occurred while setting form data for ")
                                .append("object instance with key '")
                                .append(obiKey)
                                .append("'.")
                                .toString()));
                        throw new tcAPIException(new StringBuffer()
                            .append("Error occurred while setting form data for ")
                            .append("object instance with key '")
                            .append(obiKey)
                            .append("'.")
                            .toString());
                    }
                } else {
                    auditEngine.popReason();
                    userForm.removeErrorReceiver(this);
                }
            }
        } catch (tcObjectNotFoundException onfe) {
            // Known API exceptions are rethrown unchanged. Only unexpected failures, including
            // runtime ones such as the IllegalArgumentException from Timestamp.valueOf, are
            // wrapped in the generic tcAPIException below.
            throw onfe;
        } catch (tcFormNotFoundException fnfe) {
            throw fnfe;
        } catch (tcAPIException tae) {
            throw tae;
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                new StringBuffer()
                    .append("Error occurred while setting form data for ")
                    .append("object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                e.getMessage()), e);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while setting form data for ")
                .append("object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        }


        // set child record
        if (childTableData.size()>0) {
            // Reached only after the parent save succeeded. Each key names a child sdk row, and
            // each record under that key becomes a new row in that child table.
            for (Iterator k = childTableData.keySet().iterator(); k.hasNext();) {
                String childTableKey = (String) k.next();
                // Returns the records stored under one child key. Each record's getRecordData map
                // is converted on its own.
                UDChildTableRecord adapter[] = formData.getChildTableRecords(childTableKey);

                for (int v=0;v<adapter.length;v++){
                    HashMap maoChildData = adapter[v].getRecordData();

                    // Parsed outside the try below, so a non-numeric child key raises
                    // NumberFormatException, which this method does not turn into tcAPIException.
                    long childTableKeyLong = Long.parseLong(childTableKey);

                    tcMapping [] formDataChild;
                    formDataChild = getMapping(maoChildData);

                    // Two key pairs tie each child row to both the obi row (OBI_KEY) and the
                    // parent form row (the parent table's _key column).
                    String [] keyNameChild = new String [2];
                    long [] keyValueChild = new long [2];
                    tcDataSet childSdkData = new tcDataSet();
                    tcDataSet parentData = new tcDataSet();

                    try {
                        // Confirms the child sdk row exists and obtains its table name. No row
                        // means there is no such child form.
                        StringBuffer query2 = new StringBuffer()
                            .append("select sdk_key, sdk_name from sdk where sdk_key=")
                            .append(childTableKeyLong);
                        childSdkData.setQuery(getDataBase(), query2.toString());
                        childSdkData.executeQuery();

                        if (childSdkData.getRowCount() == 0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/setObjectFormData",
                                new StringBuffer()
                                    .append("Child user-defined form with key '")
                                    .append(childTableKeyLong)
                                    .append("' does not exist.")
                                    .toString()));
                            throw new tcFormNotFoundException(new StringBuffer()
                                .append("Child user-defined form with key '")
                                .append(childTableKeyLong)
                                .append("' does not exist.")
                                .toString());
                        }

                        // The child table's name is copied out now, because childSdkData is
                        // re-queried below for the parent row and then for the sdc rows.
                        String childParentName = childSdkData.getString("sdk_name");
                        String instanceKey = new StringBuffer()
                            .append(childParentName)
                            .append("_key")
                            .toString();

                        // Resolves the instance's parent sdk row again for every record. The
                        // parent save above already depended on this join succeeding.
                        StringBuffer query3 = new StringBuffer()
                            .append("select obi.obi_key, sdk.sdk_key, sdk.sdk_name ")
                            .append("from obi obi, obj obj left outer join sdk sdk ")
                            .append("on obj.sdk_key=sdk.sdk_key ")
                            .append("where obi.obj_key=obj.obj_key and ")
                            .append("obi.obi_key=").append(obiKey);
                        parentData.setQuery(getDataBase(), query3.toString());
                        parentData.executeQuery();

                        if(parentData.getRowCount()==0) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/setObjectFormData",
                                new StringBuffer()
                                    .append("Object instance with key '")
                                    .append(obiKey)
                                    .append("' does not exist.")
                                    .toString()));
                            throw new tcObjectNotFoundException(new StringBuffer()
                                .append("Object instance with key '")
                                .append(obiKey)
                                .append("' does not exist.")
                                .toString());
                        } else if (parentData.isNull("sdk_key")) {
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/setObjectFormData",
                                new StringBuffer()
                                    .append("Parent user-defined form does not exist for object instance with key '")
                                    .append(obiKey)
                                    .append("'.")
                                    .toString()));
                            throw new tcFormNotFoundException(new StringBuffer()
                                .append("Parent user-defined form does not exist for object instance with key '")
                                .append(obiKey)
                                .append("'.")
                                .toString());
                        } else {
                            // parentKey names the parent table's _key column here, unlike the
                            // variable of the same name in the parent block above, which held the
                            // _ROWVER column.
                            String parentName = parentData.getString("sdk_name");
                            String parentVersion = new StringBuffer().append(parentName).append("_VERSION").toString();
                            String parentKey = new StringBuffer().append(parentName).append("_key").toString();

                            // childSdkData is reused for the parent-row lookup. The child's table
                            // name is already held in childParentName, so nothing further needs
                            // the first result.
                            query2 = new StringBuffer()
                                .append("select ").append(parentKey)
                                .append(", ").append(parentVersion)
                                .append(" from ").append(parentName)
                                .append(" where obi_key=").append(obiKey);

                            childSdkData.setQuery(getDataBase(), query2.toString());
                            childSdkData.executeQuery();
                            // A missing parent row raises tcRequiredDataMissingException. It
                            // leaves this method untranslated, because the inner catch handles
                            // only tcDataSetException.
                            if (childSdkData.getRowCount() == 0) {
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/setObjectFormData",
                                    "Parent form is required to have data before child form can be populated."));
                                throw new tcRequiredDataMissingException(
                                    "Parent form is required to have data before child form can be populated.");
                            } else {
                                // The parent row's primary key, later stored in the child row's
                                // second key column. It is read before childSdkData is re-queried.
                                long parentKeyValue = childSdkData.getLong(parentKey);

                                // The child's field version comes from the sdh row that links the
                                // parent sdk key, the child key and the parent row's stored
                                // version. For example, a parent row at version 3 selects the sdc
                                // rows whose sdc_version equals the sdh_child_version recorded for
                                // parent version 3, so every returned row shares one sdc_version.
                                query2 = new StringBuffer()
                                    .append("select sdc_name, sdc_default_value, sdc_version ")
                                    .append("from sdc where sdk_key=")
                                    .append(childTableKeyLong)
                                    .append(" and sdc_version=(select sdh.sdh_child_version from sdh ")
                                    .append("sdh where sdh.sdh_parent_key=").append(parentData.getString("sdk_key"))
                                    .append(" and sdh.sdh_child_key=").append(childTableKeyLong)
                                    .append(" and sdh.sdh_parent_version=").append(childSdkData.getString(parentVersion))
                                    .append(")");

                                childSdkData.setQuery(getDataBase(), query2.toString());
                                childSdkData.executeQuery();
                                // No sdc rows for that version means the child form has no fields
                                // to write, which is reported as tcFormNotFoundException.
                                if (childSdkData.getRowCount() == 0) {
                                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcFormInstanceOperationsBean/setObjectFormData",
                                        new StringBuffer()
                                            .append("No user-defined fields exist for this version of the form with key '")
                                            .append(childTableKeyLong)
                                            .append("'.")
                                            .toString()));
                                    throw new tcFormNotFoundException(new StringBuffer()
                                        .append("No user-defined fields exist for this version of the form with key '")
                                        .append(childTableKeyLong)
                                        .append("'.")
                                        .toString());
                                } else {
                                    // Fills both key pairs: OBI_KEY with the instance key, and the
                                    // parent table's _key column with the parent row key.
                                    keyNameChild[0] = "OBI_KEY";
                                    keyValueChild[0] = obiKey;
                                    keyNameChild[1] = parentKey;
                                    keyValueChild[1] = parentKeyValue;

                                    // Every record becomes a new child row, because the key is 0L
                                    // and there are no row-version bytes. Existing child entries
                                    // are never updated by this method.
                                    tcUDObject childForm = new tcUDObject(this,
                                        new StringBuffer().append("").append(childParentName).toString(),
                                        instanceKey, 0L, keyNameChild, keyValueChild, null);
                                    // the last saved form is the one handed to tcOBI below
                                    userForm = childForm;
                                    // Errors are cleared, and this bean is registered as receiver
                                    // separately for each child record.
                                    this.clearErrors();
                                    childForm.addErrorReceiver(this);

                                    // Each attribute must match some sdc_name, ignoring case, and
                                    // the check throws only at the last row when nothing matched.
                                    // With rows [A, B], "b" breaks at j=1, while "C" misses at j=0
                                    // and at j=1, and at j=1, the last row,
                                    // tcInvalidValueException is thrown.
                                    for (int a=0; a<formDataChild.length; a++) {
                                        String attributeNamefromForm = formDataChild[a].name;
                                        boolean attributeNameMatched = false;

                                        for (int j=0; j<childSdkData.getRowCount(); j++) {
                                            childSdkData.goToRow(j);
                                            if (attributeNamefromForm.equalsIgnoreCase(childSdkData.getString("sdc_name"))) {
                                                attributeNameMatched = true;
                                                break;
                                            }

                                            if (j==(childSdkData.getRowCount()-1)) {
                                                if (attributeNameMatched == false) {
                                                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                        "tcFormInstanceOperationsBean/setObjectFormData",
                                                        new StringBuffer()
                                                            .append("Attribute '")
                                                            .append(attributeNamefromForm)
                                                            .append("' is not a user-defined column for this particular ")
                                                            .append("version of the child form with key '")
                                                            .append(childTableKeyLong)
                                                            .append("'.")
                                                            .toString()));
                                                    throw new tcInvalidValueException(new StringBuffer()
                                                        .append("Attribute '")
                                                        .append(attributeNamefromForm)
                                                        .append("' is not a user-defined column for this particular ")
                                                        .append("version of the child form with key '")
                                                        .append(childTableKeyLong)
                                                        .append("'.")
                                                        .toString());
                                                }
                                            }
                                        }
                                        // Validation uses the sdc rows, but the type check asks
                                        // the form object for the column's data type.
                                        if (childForm.getDataType(formDataChild[a].name) == 4) {
                                            if (formDataChild[a].value!=null && !formDataChild[a].value.equals("")) {
                                                childForm.setTimestamp(
                                                    formDataChild[a].name, Timestamp.valueOf(formDataChild[a].value));
                                            } else {
                                                childForm.setString(formDataChild[a].name, "");
                                            }
                                        } else {
                                            childForm.setString(formDataChild[a].name, formDataChild[a].value);
                                        }
                                    }
                                    // The loop leaves childSdkData's cursor on whatever row it
                                    // last visited. Every row carries the same sdc_version, so the
                                    // child's _VERSION column receives that one version.
                                    childForm.setString(
                                        new StringBuffer().append(childParentName).append("_VERSION").toString(),
                                        childSdkData.getString("sdc_version"));
                                    // The flag is false throughout this method, as set at the top.
                                    childForm.setCallObjectFormFilled(updateObjectFormStatus);
                                    // A successful save only detaches the receiver, and the loop
                                    // moves on to the next record.
                                    if (childForm.save() == true) {
                                        childForm.removeErrorReceiver(this);
                                    } else {
                                        // Failure handling matches the parent save: errors win
                                        // over rejections, only the first entry counts, and the
                                        // generic message is used when both arrays are empty.
                                        tcError [] userFormErrors = childForm.getErrors();
                                        tcError [] userFormRejections = childForm.getRejections();
                                        childForm.removeErrorReceiver(this);
                                        if (userFormErrors.length>0) {
                                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcFormInstanceOperationsBean/setObjectFormData",
                                                new StringBuffer()
                                                    .append("maoErrors:")
                                                    .append(userFormErrors[0].isDescription)
                                                    .toString()));
                                            tcAPIException tae = new tcAPIException();
                                            tae.SetErrorCode(userFormErrors[0].isCode);
                                            tae.SetMessage(userFormErrors[0].isDescription);
                                            tae.setSeverity(userFormErrors[0].isSeverity);
                                            throw tae;
                                        } else if (userFormRejections.length>0) {
                                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcFormInstanceOperationsBean/setObjectFormData",
                                                new StringBuffer()
                                                    .append("maoRejections:")
                                                    .append(userFormRejections[0].isDescription)
                                                    .toString()));
                                            tcAPIException tae = new tcAPIException();
                                            tae.SetErrorCode(userFormRejections[0].isCode);
                                            tae.SetMessage(userFormRejections[0].isDescription);
                                            tae.setSeverity(userFormRejections[0].isSeverity);
                                            throw tae;
                                        } else {
                                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                "tcFormInstanceOperationsBean/setObjectFormData",
                                                new StringBuffer()
                                                    .append("Error occurred while adding form data for object ")
                                                    .append("instance with key '")
                                                    .append(obiKey)
                                                    .append("'.")
                                                    .toString()));
                                            throw new tcAPIException(new StringBuffer()
                                                .append("Error occurred while adding form data for object ")
                                                .append("instance with key '")
                                                .append(obiKey)
                                                .append("'.")
                                                .toString());
                                        }
                                    }
                                }
                            }
                        }
                    } catch (tcDataSetException tce) {
                        // Only a tcDataSetException from this record is translated here, with both
                        // the obi key and the child sdk key named. The first failing record stops
                        // the whole loop, and later records are not written.
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            new StringBuffer()
                                .append("Error occurred while adding data for object instance ")
                                .append("with key '")
                                .append(obiKey)
                                .append("' to child form with key '")
                                .append(childTableKeyLong)
                                .append("'.")
                                .toString()));
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setObjectFormData",
                            tce.getMessage()), tce);
                        throw new tcAPIException(new StringBuffer()
                            .append("Error occurred while adding data for object instance ")
                            .append("with key '")
                            .append(obiKey)
                            .append("' to child ")
                            .append("form with key '")
                            .append(childTableKeyLong)
                            .append("'.")
                            .toString());
                    }
                }
            }
        }
        // Runs after every save has completed. The obi row's current row version is read so that
        // tcOBI is built against it before objectFormFilled is called.
        try {
            String query = new StringBuffer()
                .append("select obi.obi_key, obi_rowver from obi obi where obi.obi_key = ")
                .append(obiKey)
                .toString();
            tcDataSet obiData2 = new tcDataSet();
            obiData2.setQuery(getDataBase(), query);
            obiData2.executeQuery();
            // new Long(obiKey).toString() gives the key's decimal text, just as
            // Long.toString(obiKey) would.
            new tcOBI(userForm,new Long(obiKey).toString(),obiData2.getByteArray("obi_rowver")).objectFormFilled();
        } catch (Exception e) {
            // Any failure here is only logged. The method still returns normally, because all the
            // form data has already been saved.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setObjectFormData",
                e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
            "tcFormInstanceOperationsBean/setObjectFormData"));
    }

    /**
     * Returns a result set with a single row that contains
     * all the user-defined field data of a form of a process instance
     * when the process is in view mode.
     *
     * @param orcKey Primary key of process instance
     * @return Form instance data, a result set with a single row
     * @throws tcNotAtomicProcessException Process is not an instance of
     * an atomic process
     * @throws tcFormNotFoundException User-defined form does not exist
     * for process instance
     * @throws tcAPIException Error occurred while getting form data
     * @throws tcProcessNotFoundException Process instance with given key
     * does not exist
     */
    public tcResultSet getProcessFormDataInViewMode(long orcKey)
            throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException, tcProcessNotFoundException {
        // View-mode entry point. It passes true, so getProcessFormDataData never pre-populates a
        // form that has no stored row.
        return new tcMetaDataSet(getProcessFormDataData(orcKey,true), getDataBase());
    }
    
    /**
     * Gets all of the user-defined field data of a form of
     * a process instance.  Return data is a result set with a
     * single row.
     *
     * @param orcKey Primary key of process instance
     * @return Form instance data, a result set with a single row
     * @throws tcNotAtomicProcessException Process is not an instance of
     * an atomic process
     * @throws tcFormNotFoundException User-defined form does not exist
     * for process instance
     * @throws tcAPIException Error occurred while getting form data
     */
    public tcResultSet getProcessFormData(long orcKey)
        throws tcNotAtomicProcessException, tcFormNotFoundException,
            tcAPIException, tcProcessNotFoundException {
        // Passes false, so an empty form may be pre-populated when its tos row has the auto
        // pre-population flag set.
        return new tcMetaDataSet(getProcessFormDataData(orcKey,false), getDataBase());
    }

    /**
     * Returns the data set data that contains all of the user-defined field
     * data of a form of a process instance.  Return data is a result set with a
     * single row.
     *
     * @param orcKey Primary key of process instance
     * @param isViewMode Is view mode 
     * @return Form instance data, a result set with a single row
     * @throws tcNotAtomicProcessException Process is not an instance of
     * an atomic process
     * @throws tcFormNotFoundException User-defined form does not exist
     * for process instance
     * @throws tcAPIException Error occurred while getting form data
     */
    private tcDataSetData getProcessFormDataData(long orcKey, boolean isViewMode)
            throws tcNotAtomicProcessException, tcFormNotFoundException, tcAPIException, tcProcessNotFoundException {
        // Mirrors getObjectFormDataData for process instances, with orc and tos in place of obi
        // and obj. The empty path also differs: it returns every column of the table, and
        // pre-population depends on the view-mode argument.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getProcessFormDataData"));
        String defaultColumns = new String ();
        tcDataSet orcData = new tcDataSet();
        tcDataSet sdcData = new tcDataSet();
        tcDataSet sdkData = new tcDataSet();
        tcDataSet drvData = new tcDataSet();
        tcDataSet prePopulate = new tcDataSet();

        try {
            // No separate orc existence check runs first, unlike setProcessFormData. A missing orc
            // key therefore also ends in tcNotAtomicProcessException.
            StringBuffer query = new StringBuffer()
                .append("select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ")
                .append("from orc orc, tos tos left outer join sdk sdk ")
                .append("on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and ")
                .append("orc.orc_key=").append(orcKey);
            orcData.setQuery(getDataBase(), query.toString());
            orcData.executeQuery();

            if (orcData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' is not an instance of an atomic process.")
                        .toString()));
                throw new tcNotAtomicProcessException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' is not an instance of an atomic process.")
                    .toString());
            } else if(orcData.isNull("sdk_key")){
                // The orc row joined to a tos row, but that tos row has no form.
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDataData",
                    new StringBuffer()
                        .append("User-defined form does not exist for process instance with key '")
                        .append(orcKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString());
            } else {
                // Kept as text for the prePopulate call below.
                String parentKey = orcData.getString("sdk_key");
                String parentName = orcData.getString("sdk_name");
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString();
                // select * rather than a version-filtered list. On the empty path, the full column
                // layout of the form table is what gets returned.
                query = new StringBuffer()
                    .append("select * from ")
                    .append(parentName).append(" where orc_key=").append(orcKey);
                sdkData.setQuery(getDataBase(), query.toString());
                sdkData.executeQuery();

                String usrKey;
                // No form row for this orc key yet, so the method builds and returns a blank row
                // instead of stored data.
                if (sdkData.getRowCount()==0) {
                    query = new StringBuffer().append(
                        "select usr_key from oiu where orc_key=").append(orcKey);
                    prePopulate.setQuery(getDataBase(), query.toString());
                    prePopulate.executeQuery();

                    if (prePopulate.getRowCount()==0){  // no process owner row exists
                        usrKey = null;
                    } else {
                        usrKey = prePopulate.getString("usr_key");
                    }

                    // insertRow and deleteRow on the empty select * result, after which setString
                    // writes into that data set, so the blank row carries every column of the
                    // table.
                    sdkData.insertRow();
                    sdkData.deleteRow();
                    // Reads the tos row's auto pre-population flag for this process instance.
                    query = new StringBuffer().append(
                        "select tos.tos_auto_prepop from tos tos, orc orc where orc.tos_key=tos.tos_key and orc.orc_key=").append(orcKey);
                    prePopulate.setQuery(getDataBase(), query.toString());
                    prePopulate.executeQuery();

                    // Pre-population needs both a non-view call and the trimmed flag "1".
                    // Otherwise the blank row is returned as it is.
                    if (!isViewMode && prePopulate.getString("tos_auto_prepop").trim().equals("1")) {
                        // ORC_KEY is written into the blank row, so the data handed to prePopulate
                        // carries the process key in addition to the separate orc key argument.
                        sdkData.setString("ORC_KEY", Long.toString(orcKey));
                        tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(this);
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getProcessFormDataData"));
                        return prePopulateUtility.prePopulate(parentKey, Long.toString(orcKey), sdkData.getDataSetData());
                    } else {
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/getProcessFormDataData"));
                        return sdkData.getDataSetData();
                    }
                } else {

                    // With a stored row, its own version column, which is available because of
                    // select *, picks the fields, together with every sdc_default=1 column.
                    query = new StringBuffer()
                        .append("select sdc_name from sdc where sdk_key=")
                        .append(orcData.getString("sdk_key"))
                        .append(" and (sdc_version=")
                        .append(sdkData.getString(parentVersion))
                        .append(" or sdc_default=1) ")
                        .append("order by sdc_name");
                    sdcData.setQuery(getDataBase(), query.toString());
                    sdcData.executeQuery();

                    // Builds ", A, B" from rows A and B. The substring(2) call below then trims it
                    // to "A, B".
                    for (int i=0; i<sdcData.getRowCount(); i++) {
                        sdcData.goToRow(i);
                        defaultColumns = new StringBuffer()
                            .append(defaultColumns).append(", ")
                            .append(sdcData.getString("sdc_name")).toString();
                    }

                    defaultColumns = defaultColumns.substring(2);
                    query = new StringBuffer()
                        .append("select ").append(defaultColumns)
                        .append(" from ").append(parentName)
                        .append(" where orc_key=").append(orcKey);
                    // Re-reads the stored row with only the chosen columns, so the result's layout
                    // follows the stored version rather than the table.
                    drvData.setQuery(getDataBase(), query.toString());
                    drvData.executeQuery();
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormDataData"));
                    return drvData.getDataSetData();
                }
            }
        } catch (tcDataSetException tce) {
            // Translates data-set failures only, naming the orc key. The not-found exceptions
            // raised above pass through unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDataData",
                new StringBuffer()
                    .append("Error occurred while getting form data for process ")
                    .append("instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDataData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting form data for process ")
                .append("instance with key '")
                .append(orcKey)
                .append("'.")
                .toString());
        }
    }

    /**
     * Sets the data for a form of a process instance.
     * Value of attributes should be serialized, except timestamps.
     *
     * @param orcKey Primary key of process instance
     * @param attributeList Contains the user-defined field data in (name, value) 
     * pairs to be associated with the process instance  
     * @throws tcAPIException Error occurred while setting form data  
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcNotAtomicProcessException Process is not an instance 
     * of an atomic process  
     * @throws tcFormNotFoundException User-defined form does not exist 
     * for process instance  
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcProcessNotFoundException Process instance with given key 
     * does not exist  
     */ 
    public void setProcessFormData(long orcKey, Map attributeList) 
        throws tcAPIException, tcInvalidValueException, 
            tcNotAtomicProcessException, tcFormNotFoundException, 
            tcRequiredDataMissingException, tcProcessNotFoundException {
        // Converts the map with getMapping. Unlike the object writers, the process writer has no
        // flag variant.
        setProcessFormData(orcKey, getMapping(attributeList));
    }

    /** 
     * Sets the data for a form of a process instance.
     * Value of attributes should be serialized, except timestamps.
     *
     * @param orcKey Primary key of process instance
     * @param formData Contains the user-defined field data in (name, value)
     * pairs to be associated with the process instance 
     * @throws tcAPIException Error occurred while setting form data 
     * @throws tcInvalidValueException If an input is invalid
     * @throws tcNotAtomicProcessException Process is not an instance 
     * of an atomic process 
     * @throws tcFormNotFoundException User-defined form does not exist 
     * for process instance  
     * @throws tcRequiredDataMissingException If a required input is missing
     * @throws tcProcessNotFoundException Process instance with given key 
     * does not exist
     */ 
    private void setProcessFormData(long orcKey, tcMapping[] formData) 
        throws tcAPIException, tcInvalidValueException, tcNotAtomicProcessException, 
                tcFormNotFoundException, tcRequiredDataMissingException, 
                tcProcessNotFoundException  { 
        // Checks the orc row and resolves the form table through tos and sdk. It then builds a
        // tcUDProcess for an insert or an update and saves it under an audit reason. After a
        // successful insert it may also clear the oiu offline date.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/setProcessFormData"));
        // No extra key columns are passed. The orc key reaches tcUDProcess as its own string
        // argument.
        String [] keyName = null;
        String [] keyValue = null;
        tcDataSet obiData = new tcDataSet();
        tcDataSet orData = new tcDataSet();
        tcDataSet re2 = new tcDataSet();

        try {
            // Checks existence first, so a missing orc key gives tcProcessNotFoundException rather
            // than the not-atomic exception raised by the join below.
            StringBuffer q = new StringBuffer()
                .append("select orc_key from orc where orc_key=")
                .append(orcKey);
            re2.setQuery(getDataBase(), q.toString());
            re2.executeQuery();

            if (re2.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcProcessNotFoundException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' does not exist.")
                    .toString());
            }

            // Zero rows from this join now means the orc row exists but has no matching tos row,
            // which is reported as not atomic.
            StringBuffer query = new StringBuffer()
                .append("select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ")
                .append("from orc orc, tos tos left outer join sdk sdk ")
                .append("on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and ")
                .append("orc.orc_key=").append(orcKey);
            obiData.setQuery(getDataBase(), query.toString());
            obiData.executeQuery();

            if (obiData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' is not an instance of an atomic process.")
                        .toString()));
                throw new tcNotAtomicProcessException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' is not an instance of an atomic process.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    new StringBuffer()
                        .append("User-defined form does not exist for process instance with key '")
                        .append(orcKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString());
            } else {
                // Same derived names as the object writer: for example, FORM_T gives FORM_T_key,
                // FORM_T_ROWVER (stored in parentKey) and FORM_T_VERSION.
                String parentName = obiData.getString("sdk_name");
                String instanceKey = new StringBuffer()
                    .append(parentName).append("_key").toString();
                String parentKey = new StringBuffer()
                    .append(parentName).append("_ROWVER").toString();
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString();

                query = new StringBuffer()
                    .append("select ").append(instanceKey)
                    .append(", ").append(parentVersion)
                    .append(", ").append(parentKey)
                    .append(" from ").append(parentName)
                    .append(" where orc_key=").append(orcKey);
                // Reads any stored row for this orc key. Its row count chooses between insert and
                // update.
                orData.setQuery(getDataBase(), query.toString());
                orData.executeQuery();

                // cnt becomes 1 only on the insert branch. After a successful save, it is one of
                // the two conditions for resetting the oiu offline date.
                int cnt = 0;
                tcUDProcess  userForm;
                if (orData.getRowCount() == 0) {
                    cnt=1;
                    // New row: tcUDProcess receives the orc key as text, null as row key, the null
                    // key arrays and null row-version bytes.
                    userForm = new tcUDProcess(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        Long.toString(orcKey), instanceKey, null, keyName, keyValue, null);
                    // Looks up the oiu row for this process. When oiu_policy_based is "1", the new
                    // form row gets that row's pol_key, set before the caller's values are
                    // applied.
                    q = new StringBuffer()
                        .append("select oiu.pol_key, oiu.usr_key, oiu.oiu_policy_based from oiu oiu  where ")
                        .append("oiu.orc_key=").append(orcKey);
                    tcDataSet oiudata = new tcDataSet();
                    oiudata.setQuery(getDataBase(), q.toString());
                    oiudata.executeQuery();
                    if (oiudata.getRowCount() != 0) {
                        if (oiudata.getString("oiu_policy_based").equals("1"))
                            userForm.setString("pol_key", oiudata.getString("pol_key"));
                    }
                    // Errors are cleared and this bean registered only after pol_key has been set,
                    // just before the caller's values are copied.
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    // Same copy rule as the object writers: type 4 columns go through
                    // Timestamp.valueOf, null or empty text becomes "", and everything else is
                    // written as text.
                    for (int i=0; i<formData.length; i++) {
                        if (userForm.getDataType(formData[i].name) == 4) {
                            if (formData[i].value!=null && !formData[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData[i].name, Timestamp.valueOf(formData[i].value));
                            } else {
                                userForm.setString(formData[i].name, "");
                            }
                        } else {
                            userForm.setString(formData[i].name, formData[i].value);
                        }
                    }
                    // Only an inserted row records the active version. An updated row keeps its
                    // stored one.
                    userForm.setString(
                        parentVersion, obiData.getString("sdk_active_version"));
                } else {
                    // Update: the row key is read from the _key column as text, along with the
                    // _ROWVER bytes of the stored row.
                    userForm = new tcUDProcess(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        Long.toString(orcKey), instanceKey, orData.getString(instanceKey),
                        keyName, keyValue, orData.getByteArray(parentKey));
                    this.clearErrors();
                    userForm.addErrorReceiver(this);
                    for (int i=0; i<formData.length; i++) {
                        if (userForm.getDataType(formData[i].name) == 4) {
                            if (formData[i].value!=null && !formData[i].value.equals("")) {
                                userForm.setTimestamp(
                                    formData[i].name, Timestamp.valueOf(formData[i].value));
                            } else {
                                userForm.setString(formData[i].name, "");
                            }
                        } else {
                            userForm.setString(formData[i].name, formData[i].value);
                        }
                    }
                }

                // Pushed just before save and popped on both outcomes. A non-numeric getUser value
                // raises NumberFormatException, which the generic handler at the end wraps.
                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                auditEngine.pushReason("API",
                    Long.parseLong(getDataBase().getUser()));

                // Failure handling reports the first error, else the first rejection, else a
                // generic failure, and the receiver is removed in every case.
                if (!userForm.save()) {
                    auditEngine.popReason();

                    tcError [] maoErrors = userForm.getErrors();
                    tcError [] maoRejections = userForm.getRejections();
                    userForm.removeErrorReceiver(this);
                    if (maoErrors.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setProcessFormData",
                            new StringBuffer()
                                .append("maoErrors:")
                                .append(maoErrors[0].isDescription)
                                .toString()));
                        tcAPIException tae = new tcAPIException();
                        tae.SetErrorCode(maoErrors[0].isCode);
                        tae.SetMessage(maoErrors[0].isDescription);
                        tae.setSeverity(maoErrors[0].isSeverity);
                        throw tae;
                    } else if (maoRejections.length>0) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setProcessFormData",
                            new StringBuffer()
                                .append("maoRejections:")
                                .append(maoRejections[0].isDescription)
                                .toString()));
                        tcAPIException tae = new tcAPIException();
                        tae.SetErrorCode(maoRejections[0].isCode);
                        tae.SetMessage(maoRejections[0].isDescription);
                        tae.setSeverity(maoRejections[0].isSeverity);
                        throw tae;
                    } else {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/setProcessFormData",
                            new StringBuffer()
                                .append("Error occurred while setting form data for ")
                                .append("process instance with key '")
                                .append(orcKey)
                                .append("'.")
                                .toString()));
                        // Unlike the object-form writers, this generic failure carries the code
                        // ERROR_OCCURED_SETTING_FORM_DATA, which the tcAPIException handler below
                        // checks for.
                        throw new tcAPIException(
                            "ERROR_OCCURED_SETTING_FORM_DATA",
                            new StringBuffer()
                                .append("Error occurred while setting form data for ")
                                .append("process instance with key '")
                                .append(orcKey)
                                .append("'.")
                                .toString());
                    }
                } else {
                    // The reason from the form save is popped before any further work. The oiu
                    // update below pushes one of its own.
                    auditEngine.popReason();

                    // orc_target is read only after the form save. The reset below needs
                    // orc_target equal to 0 and a freshly inserted form row (cnt 1).
                    tcDataSet orcldrv=new tcDataSet();
                    query = new StringBuffer()
                        .append("select orc_target from orc where orc_key=").append(orcKey);
                    orcldrv.setQuery(getDataBase(), query.toString());
                    orcldrv.executeQuery();

                    if ((orcldrv.getInt("orc_target")==0)&&(cnt==1)){
                        // A prepared statement binds the orc key as parameter 1. The first oiu row
                        // returned supplies the key and row version for the tcOIU built below.
                        PreparedStatementUtil psu=new PreparedStatementUtil();
                        psu.setStatement(getDataBase(),
                        "select oiu_key, oiu_rowver, oiu_offlined_date from oiu where orc_key=?");
                        psu.setLong(1,orcKey);
                        psu.execute();

                        tcDataSet oiuData=psu.getDataSet();
                        // Nothing is written when oiu_offlined_date is already null. Otherwise
                        // that column alone is set to null and saved.
                        if (!oiuData.isNull("oiu_offlined_date")){
                            tcOIU oiu = new tcOIU(userForm,oiuData.getString("oiu_key"),oiuData.getByteArray("oiu_rowver"));
                            oiu.setNull("oiu_offlined_date",true);
                            // A fresh push and pop pair is used because the form save's reason was
                            // already popped above.
                            auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));
                            oiu.save();
                            auditEngine.popReason();
                        }
                    }

                    // The receiver is removed only after the oiu work, so any errors from it are
                    // reported to this bean as well.
                    userForm.removeErrorReceiver(this);
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/setProcessFormData"));
                    return;
                }
            }
        } catch (tcAPIException tae) {
            // Every tcAPIException raised in the try passes through here. One whose getErrorCode
            // is non-null and non-empty is rethrown as it is, and any other is replaced by one
            // carrying ERROR_OCCURED_SETTING_FORM_DATA.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setProcessFormData",
                new StringBuffer()
                    .append("Error occurred while setting form data for ")
                    .append("process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/setProcessFormData", tae
                        .getMessage()), tae);
            if (tae.getErrorCode() != null && !tae.getErrorCode().equals("")) {
                throw tae;
            } else {
                throw new tcAPIException(
                        "ERROR_OCCURED_SETTING_FORM_DATA",
                        new StringBuffer()
                                .append(
                                        "Error occurred while setting form data for ")
                                .append("process instance with key '").append(
                                        orcKey).append("'.").toString());
            }
        } catch (tcProcessNotFoundException pnfe) {
            // The three lookup exceptions are rethrown unchanged, without the extra error logging
            // the tcAPIException path performs.
            throw pnfe;
        } catch (tcNotAtomicProcessException nape) {
            throw nape;
        } catch (tcFormNotFoundException fnfe) {
            throw fnfe;
        } catch (Exception e) {
            // Everything else, including runtime exceptions such as NumberFormatException or the
            // IllegalArgumentException from Timestamp.valueOf, becomes a tcAPIException with the
            // generic code.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData",
                    new StringBuffer().append(
                            "Error occurred while setting form data for ")
                            .append("process instance with key '").append(orcKey)
                            .append("'.").toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/setProcessFormData", e
                            .getMessage()), e);
            throw new tcAPIException(
                    "ERROR_OCCURED_SETTING_FORM_DATA",
                    new StringBuffer().append(
                            "Error occurred while setting form data for ")
                            .append("process instance with key '").append(orcKey)
                            .append("'.").toString());
        }
    }

    /** 
     * Gets the primary key of the form definition associated with an object instance.
     *
     * @param   obiKey  Primary key of object instance
     * @return Primary key of form definition associated with object instance 
     * @throws tcObjectNotFoundException Object instance with given key 
     * does not exist 
     * @throws tcAPIException Error occurred while getting object form 
     * definition key 
     * @throws tcFormNotFoundException Form definition not found for 
     * object instance  
     */ 
    public long getObjectFormDefinitionKey(long obiKey) 
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException { 
        // Runs two queries on the same data set: one for the existence of the obi row, then an
        // inner join through obj to sdk. The inner join drops the row when the obj has no sdk, so
        // no-form is detected by row count rather than by a null column.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getObjectFormDefinitionKey"));
        tcDataSet obiData = new tcDataSet();

        try { 
            StringBuffer q = new StringBuffer()
                .append("select obi_key from obi where obi_key=").append(obiKey);
            obiData.setQuery(getDataBase(), q.toString());
            obiData.executeQuery();

            if (obiData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormDefinitionKey",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(obiKey)
                    .append("' does not exist.")
                    .toString());
            }

            StringBuffer query = new StringBuffer()
                .append("select sdk.sdk_key from obi obi, obj obj, sdk sdk ")
                .append("where obi.obj_key=obj.obj_key and obj.sdk_key=sdk.sdk_key ")
                .append("and obi.obi_key=").append(obiKey);
            // The join result replaces the existence check's result in the same data set, which
            // the first query no longer needs.
            obiData.setQuery(getDataBase(), query.toString());
            obiData.executeQuery();

            if (obiData.getRowCount()==0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormDefinitionKey",
                    new StringBuffer()
                        .append("Form definition key not found for object instance with key '")
                        .append(obiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Form definition key not found for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString());
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormDefinitionKey"));
            // Reads sdk_key from the join's single expected row and returns it as a long.
            return obiData.getLong("sdk_key");
        } catch (tcDataSetException tce) {
            // Only tcDataSetException is translated. Both not-found exceptions come from inside
            // the try and pass through unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormDefinitionKey",
                new StringBuffer()
                    .append("Error occurred while getting object form defintion key for ")
                    .append("object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormDefinitionKey",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting object form defintion key for ")
                .append("object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString());
        }
    }

    /** 
     * Gets the primary key of the form definition associated with a process instance.
     *
     * @param   orcKey  Primary key of process instance
     * @return  Key of form associated with process instance  
     * @throws tcProcessNotFoundException Process instance with given key 
     * does not exist 
     * @throws tcAPIException Error occurred while getting process form 
     * definition key 
     * @throws tcFormNotFoundException Form definition not found for
     * process instance
     */ 
    public long getProcessFormDefinitionKey(long orcKey) 
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException {
        // Same two-step check as the object variant, with orc and tos in place of obi and obj.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getProcessFormDefinitionKey"));
        tcDataSet orData = new tcDataSet();

        try { 
            StringBuffer q = new StringBuffer()
                .append("select orc_key from orc where orc_key=").append(orcKey);
            orData.setQuery(getDataBase(), q.toString());
            orData.executeQuery();

            if (orData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcProcessNotFoundException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' does not exist.")
                    .toString());
            }

            StringBuffer query = new StringBuffer()
                .append("select sdk.sdk_key from orc orc, tos tos, sdk sdk ")
                .append("where orc.tos_key=tos.tos_key and tos.sdk_key=sdk.sdk_key ")
                .append("and orc.orc_key=").append(orcKey);
            orData.setQuery(getDataBase(), query.toString());
            orData.executeQuery();

            if (orData.getRowCount()==0) {
                // Logs at info level rather than error before raising tcFormNotFoundException,
                // unlike the object variant.
                logger.info(LoggerMessages.getMessage("DataInfoDebug",
                    "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                    new StringBuffer()
                        .append("Form definition key not found for process instance with key '")
                        .append(orcKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Form definition key not found for process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString());
            }
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDefinitionKey"));
            // Returns the sdk key of the row found by the inner join.
            return orData.getLong("sdk_key");
        } catch (tcDataSetException tce) {
            // The log and exception text speak of an object instance, but the key they carry is
            // the orc key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                new StringBuffer()
                    .append("Error occurred while getting process form defintion key for ")
                    .append("object instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormDefinitionKey",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting process form defintion key for ")
                .append("object instance with key '")
                .append(orcKey)
                .append("'.")
                .toString());
        }
    }

    /** 
     * Gets the active version of a form definition.
     *
     * @param  formKey  Primary key of form definition  
     * @return Active version of form definition 
     * @throws tcFormNotFoundException Form definition not found
     * @throws tcVersionNotDefinedException Active version is not defined 
     * for form definition 
     * @throws tcAPIException Error occurred while getting active form version  
     */ 
    public int getActiveVersion(long formKey) 
        throws tcVersionNotDefinedException, tcFormNotFoundException, tcAPIException { 
        // A missing sdk row is detected by isNull on sdk_key rather than by a row count. A present
        // row whose sdk_active_version is null raises tcVersionNotDefinedException.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getActiveVersion"));
        tcDataSet sdkData = new tcDataSet();

        try {
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_active_version ") 
                .append("from sdk where sdk_key=").append(formKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.isNull("sdk_key")) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion",
                    new StringBuffer()
                        .append("Form definition with key '")
                        .append(formKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Form definition with key '")
                    .append(formKey)
                    .append("' does not exist.")
                    .toString());
            } else if (sdkData.isNull("sdk_active_version")) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion",
                    new StringBuffer()
                        .append("Active version is not defined for form definition with key '")
                        .append(formKey)
                        .append("'.")
                        .toString()));
                throw new tcVersionNotDefinedException(new StringBuffer()
                    .append("Active version is not defined for form definition with key '")
                    .append(formKey)
                    .append("'.")
                    .toString());
            } else { 
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getActiveVersion"));
                // getInt converts the stored active version to the int this method returns.
                return sdkData.getInt("sdk_active_version"); 
            } 
        } catch (tcDataSetException tce) { 
            // Translates data-set failures, naming the form key that was looked up.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getActiveVersion",
                new StringBuffer()
                    .append("Error occurred while getting active ") 
                    .append("form version for form definition with key '")
                    .append(formKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getActiveVersion",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting active ")
                .append("form version for form definition with key '")
                .append(formKey)
                .append("'.")
                .toString());
        }
    }

    /** 
     * Returns the version of form for the given process instance.
     *
     * @param   orcKey   Primary key of process instance 
     * @return  Version of the form  
     * @throws tcNotAtomicProcessException Process is not an instance of 
     * an atomic process  
     * @throws tcFormNotFoundException User-defined form does not exist 
     * for process instance 
     * @throws tcAPIException Error occurred while getting process form 
     * version  
     * @throws tcVersionNotFoundException No form version exists for the
     * process instance
     */ 
    public int getProcessFormVersion(long orcKey) 
        throws tcNotAtomicProcessException, tcFormNotFoundException, 
                tcVersionNotFoundException, tcAPIException {
        // Resolves the form table through orc, tos and sdk, then reads the version column from the
        // form row stored for this orc key.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getProcessFormVersion")); 
        tcDataSet obiData = new tcDataSet(); 
        tcDataSet sdkData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select orc.tos_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ") 
                .append("from orc orc, tos tos left outer join sdk sdk ") 
                .append("on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and ") 
                .append("orc.orc_key=").append(orcKey); 
            obiData.setQuery(getDataBase(), query.toString()); 
            obiData.executeQuery(); 

            if (obiData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormVersion",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' is not an instance of an atomic process.")
                        .toString()));
                throw new tcNotAtomicProcessException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' is not an instance of an atomic process.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormVersion",
                    new StringBuffer()
                        .append("User-defined form does not exist for process instance with key '")
                        .append(orcKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString());
            } else { 

                // For example, sdk_name FORM_T gives the column FORM_T_VERSION, read from table
                // FORM_T.
                String parentName = obiData.getString("sdk_name"); 
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString(); 

                query = new StringBuffer()
                    .append("select ").append(parentVersion)
                    .append(" from ").append(parentName)
                    .append(" where orc_key=").append(orcKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                // A null version column raises tcVersionNotFoundException. Unlike the object
                // variant, no error is logged first.
                if (sdkData.isNull(parentVersion)) { 
                    throw new tcVersionNotFoundException(new StringBuffer()
                        .append("A version of form for process instance with key '")
                        .append(orcKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/getProcessFormVersion")); 
                    return sdkData.getInt(parentVersion);
                } 
            } 
        } catch (tcDataSetException tce) { 
            // The translated message and exception omit the orc key. Only the logged cause carries
            // further detail.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormVersion",
                "Error occurred while getting process form version."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormVersion",
                tce.getMessage()), tce);
            throw new tcAPIException("Error occurred while getting process form version."); 
        } 
    } 

    /** 
     * Returns the version of form for the given object instance.
     *
     * @param   obiKey   Primary key of object instance 
     * @return  Version of the form  
     * @throws tcObjectNotFoundException Object instance with given key
     * does not exist 
     * @throws tcAPIException Error occurred while getting object form 
     * version  
     * @throws tcVersionNotFoundException No form version exists for the
     * object instance
     * @throws tcFormNotFoundException User-defined form does not exist
     * for object instance
     */ 
    public int getObjectFormVersion(long obiKey) 
        throws tcObjectNotFoundException, tcFormNotFoundException, 
            tcVersionNotFoundException, tcAPIException { 
        // Object counterpart of getProcessFormVersion: the outer join separates a missing instance
        // from a missing form, and the version is then read from the instance's form row.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getObjectFormVersion")); 
        tcDataSet obiData = new tcDataSet(); 
        tcDataSet sdkData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select obi.obi_key, sdk.sdk_name, sdk.sdk_key, sdk.sdk_active_version ") 
                .append("from obi obi, obj obj left outer join sdk sdk ") 
                .append("on obj.sdk_key=sdk.sdk_key ") 
                .append("where obi.obj_key=obj.obj_key and ") 
                .append("obi.obi_key=").append(obiKey); 
            obiData.setQuery(getDataBase(), query.toString()); 
            obiData.executeQuery(); 

            if (obiData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormVersion",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(obiKey)
                    .append("' does not exist.")
                    .toString());
            } else if (obiData.isNull("sdk_key")) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormVersion",
                    new StringBuffer()
                        .append("User-defined form does not exist for object instance with key '")
                        .append(obiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString());
            } else { 

                // Same naming rule: FORM_T gives FORM_T_VERSION.
                String parentName = obiData.getString("sdk_name"); 
                String parentVersion = new StringBuffer()
                    .append(parentName)
                    .append("_VERSION")
                    .toString(); 

                query = new StringBuffer()
                    .append("select ").append(parentVersion)
                    .append(" from ").append(parentName)
                    .append(" where obi_key=").append(obiKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                // An error is logged and tcVersionNotFoundException thrown when the stored version
                // column is null.
                if (sdkData.isNull(parentVersion)) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/getObjectFormVersion",
                        new StringBuffer()
                            .append("A version of form for object instance with key '")
                            .append(obiKey)
                            .append("' does not exist.")
                            .toString()));
                    throw new tcVersionNotFoundException(new StringBuffer()
                        .append("A version of form for object instance with key '")
                        .append(obiKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                        "tcFormInstanceOperationsBean/getObjectFormVersion")); 
                    return sdkData.getInt(parentVersion); 
                } 
            } 
        } catch (tcDataSetException tce) { 
            // Like the process variant, the message does not name the obi key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormVersion",
                "Error occurred while getting object form version."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormVersion",
                tce.getMessage()), tce);
            throw new tcAPIException("Error occurred while getting object form version."); 
        } 
    } 

    /**
     * Returns a result set that contains information of all the child 
     * form definitions that are part of this version of the specified 
     * parent form. 
     *
     * @param    parentFormKey    Primary key of parent form definition
     * @param    version          Version of parent form         
     * @return   Contains information for child forms (child_sdk_key, 
     * child_version, table_name, form_name)
     * @throws tcFormNotFoundException Form definition not found
     * @throws tcVersionNotDefinedException Parent form does not exist or
     * the given version is not defined for it
     * @throws tcAPIException Error occurred while getting child forms 
     * associated with specified form  
     */ 
    public tcResultSet getChildFormDefinition(long parentFormKey, int version) 
            throws  tcFormNotFoundException, tcVersionNotDefinedException, 
            tcAPIException {
        // Wraps the child definition rows in a tcMetaDataSet. An empty result is still returned as
        // a result set.
        return new tcMetaDataSet(getChildFormDefinitionData(parentFormKey,version), getDataBase());
    } 

    /**
     * Returns the data set data that contains information of all the child 
     * form definitions that are part of this version of the specified 
     * parent form. 
     *
     * @param    parentFormKey    Primary key of parent form definition     
     * @param    version          Version of parent form     
     * @return   Contains information for child forms (child_sdk_key, 
     * child_version, table_name, form_name)
     * @throws tcFormNotFoundException Form definition not found
     * @throws tcVersionNotDefinedException Parent form does not exist or
     * the given version is not defined for it
     * @throws tcAPIException Error occurred while getting child forms 
     * associated with specified form  
     */ 
    private tcDataSetData getChildFormDefinitionData(long parentFormKey, int version) 
        throws  tcFormNotFoundException, tcVersionNotDefinedException, tcAPIException { 
        // Validates the parent sdk row, then the sdl row for the requested version. Only after
        // both checks does it return the sdh rows that link child forms to that parent version.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getChildFormDefinitionData")); 
        tcDataSet sdkData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key from sdk where sdk_key=") 
                .append(parentFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                    new StringBuffer()
                        .append("Parent form with key '")
                        .append(parentFormKey)
                        .append("' does not exist.")
                        .toString()));
                // A missing parent sdk row is reported as tcVersionNotDefinedException rather than
                // tcFormNotFoundException, so callers catching only the latter do not see this
                // case.
                throw new tcVersionNotDefinedException(new StringBuffer()
                    .append("Parent form with key '")
                    .append(parentFormKey)
                    .append("' does not exist.")
                    .toString());
            } 

            // sdl must hold a row for this sdk key with sdl_current_version equal to the requested
            // version. Otherwise that version counts as undefined.
            query = new StringBuffer()
                .append("select sdl_key from sdl where sdk_key=") 
                .append(parentFormKey)
                .append(" and sdl_current_version=")
                .append(version); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                    new StringBuffer()
                        .append("Form version '")
                        .append(version)
                        .append("' is not defined.")
                        .toString()));
                throw new tcVersionNotDefinedException(new StringBuffer()
                    .append("Form version '")
                    .append(version)
                    .append("' is not defined.")
                    .toString());
            } else { 
                // Each returned row pairs an sdh child key and child version with the child's
                // sdk_name and sdk_form_description. Zero rows is a valid empty result, not an
                // error.
                query = new StringBuffer()
                    .append("select sdh.sdh_child_key, sdh.sdh_child_version, sdk.sdk_name, ")
                    .append("sdk.sdk_form_description from sdh sdh, sdk sdk where ")
                    .append("sdk.sdk_key=sdh.sdh_child_key and sdh_parent_key=")
                    .append(parentFormKey)
                    .append(" and sdh_parent_version=").append(version); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 
                logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                    "tcFormInstanceOperationsBean/getChildFormDefinitionData")); 
                return sdkData.getDataSetData();
            } 
        } catch (tcDataSetException tce) { 
            // Only data-set failures are translated, naming the parent form key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                new StringBuffer()
                    .append("Error occurred while getting child form(s) definition for ")
                    .append("parent form with key '")
                    .append(parentFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getChildFormDefinitionData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting child form(s) definition for ")
                .append("parent form with key '")
                .append(parentFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Returns a result set that contains information of all child form 
     * entries that are part of object instance and satisfy specified key. 
     *
     * @param    formKey    Primary key of form definition identifying child table     
     * @param    obiKey     Primary key of object instance     
     * @return   Contains the child form instance data
     * @throws tcObjectNotFoundException Object instance with given key
     * does not exist 
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting child form 
     * entries associated with specified form  
     */ 
    public tcResultSet getObjectFormChildData(long formKey, long obiKey) 
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException { 
        // Wraps the child rows in a tcMetaDataSet. Several rows may come back for one instance.
        return new tcMetaDataSet(getObjectFormChildDataData(formKey, obiKey), getDataBase());
    } 

    /**
     * Returns the data set data that contains information of all child form 
     * entries that are part of object instance and satisfy specified key. 
     *
     * @param    formKey    Primary key of form definition identifying child table     
     * @param    obiKey     Primary key of object instance  
     * @return   Contains the child form instance data
     * @throws tcObjectNotFoundException Object instance with given key
     * does not exist 
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting child form 
     * entries associated with specified form  
     */ 
    private tcDataSetData getObjectFormChildDataData(long formKey, long obiKey) 
        throws tcObjectNotFoundException, tcFormNotFoundException, tcAPIException { 
        // Here parentName is the table of the form given by formKey, which callers pass as a child
        // form. Every row of that table stored for obiKey is returned, restricted to the columns
        // of one version.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getObjectFormChildDataData")); 
        String defaultColumns = new String (); 
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet sdcData = new tcDataSet(); 
        tcDataSet flexData = new tcDataSet(); 
        tcDataSet drvData = new tcDataSet(); 

        try { 
            // Selects the active version as well, so the column choice below can fall back on it
            // when no rows are stored.
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name,sdk_active_version from sdk where sdk_key=") 
                .append(formKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getObjectFormChildDataData",
                    new StringBuffer()
                        .append("User-defined form with key '")
                        .append(formKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form with key '")
                    .append(formKey)
                    .append("' does not exist.")
                    .toString());
            }

            // Read now, before the flex query, for use when the table has no rows for the
            // instance.
            String activeVersion = sdkData.getString("sdk_active_version");
            String parentName = sdkData.getString("sdk_name"); 
            String parentVersion = new StringBuffer().append(parentName).append("_VERSION").toString();
            // Probes the table for rows of this obi key. When several rows exist, the first row's
            // version picks the column list.
            query = new StringBuffer()
                .append("select obi_key, ").append(parentVersion)
                .append(" from ").append(parentName)
                .append(" where obi_key=").append(obiKey); 
            flexData.setQuery(getDataBase(), query.toString()); 
            flexData.executeQuery(); 

            if (flexData.getRowCount() == 0) {  // no entry exists in the form table yet
                // The active version picks the columns, so the empty result returned below still
                // has the layout the form would use for a new entry.
                query = new StringBuffer()
                    .append("select sdc_name from sdc where sdk_key=")
                    .append(sdkData.getString("sdk_key"))
                    .append(" and (sdc_version=")
                    .append(activeVersion)
                    .append(" or sdc_default=1) ")
                    .append("order by sdc_name");
            } else {
                // Otherwise the first stored row's version picks the columns, plus every column
                // flagged sdc_default=1.
                query = new StringBuffer()
                    .append("select sdc_name from sdc where sdk_key=")
                    .append(sdkData.getString("sdk_key"))
                    .append(" and (sdc_version=")
                    .append(flexData.getString(parentVersion))
                    .append(" or sdc_default=1) ")
                    .append("order by sdc_name");
            }

            sdcData.setQuery(getDataBase(), query.toString()); 
            sdcData.executeQuery(); 

            // Rows A and B give ", A, B", and substring(2) below trims it to "A, B".
            for (int i=0; i<sdcData.getRowCount(); i++) { 
                sdcData.goToRow(i); 
                defaultColumns = new StringBuffer()
                    .append(defaultColumns)
                    .append(", ")
                    .append(sdcData.getString("sdc_name"))
                    .toString(); 
            } 

            defaultColumns = defaultColumns.substring(2); 
            // Returns every row of this table for the obi key, restricted to the chosen columns.
            // Zero rows gives an empty result rather than an exception.
            query = new StringBuffer()
                .append("select ").append(defaultColumns)
                .append(" from ").append(parentName)
                .append(" where obi_key=").append(obiKey); 
            drvData.setQuery(getDataBase(), query.toString()); 
            drvData.executeQuery(); 
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormChildDataData")); 
            return drvData.getDataSetData(); 
        } catch (tcDataSetException tce) { 
            // Translates data-set failures, naming the obi key but not the form key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormChildDataData",
                new StringBuffer()
                    .append("Error occurred while getting child form ")
                    .append("data for object instance with key '")
                    .append(obiKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getObjectFormChildDataData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting child form ")
                .append("data for object instance with key '")
                .append(obiKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /** 
     * Returns a result set that contains information of all child form 
     * entries that are part of process instance and satisfy the 
     * specified key. 
     *
     * @param    formKey    Primary key of form definition identifying child table     
     * @param    orcKey     Primary key of process instance     
     * @return   Contains the child form instance data
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting child form 
     * entries associated with specified form 
     */ 
    public tcResultSet getProcessFormChildData(long formKey, long orcKey) 
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException { 
        // Wraps the child rows for a process instance in a tcMetaDataSet.
        return new tcMetaDataSet(getProcessFormChildDataData(formKey, orcKey), getDataBase());
    } 

    /**
     * Returns the data set data that contains information of all child form 
     * entries that are part of process instance and satisfy the 
     * specified key. 
     *
     * @param    formKey    Primary key of form definition identifying child table     
     * @param    orcKey     Primary key of process instance     
     * @return   Contains the child form instance data
     * @throws tcFormNotFoundException User-defined form does not exist
     * @throws tcAPIException Error occurred while getting child form 
     * entries associated with specified form 
     */ 
    private tcDataSetData getProcessFormChildDataData(long formKey, long orcKey) 
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException { 
        // Process twin of getObjectFormChildDataData, matching rows on orc_key instead of obi_key.
        // It raises no tcProcessNotFoundException itself: an unknown orc key simply yields an
        // empty result.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/getProcessFormChildDataData")); 
        String defaultColumns = new String (); 
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet sdcData = new tcDataSet(); 
        tcDataSet flexData = new tcDataSet(); 
        tcDataSet drvData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name ,sdk_active_version from sdk where sdk_key=") 
                .append(formKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                    new StringBuffer()
                        .append("User-defined form with key '")
                        .append(formKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form with key '")
                    .append(formKey)
                    .append("' does not exist.")
                    .toString());
            }

            // The fallback version used when the table has no rows for this orc key.
            String activeVersion = sdkData.getString("sdk_active_version");
            String parentName = sdkData.getString("sdk_name"); 
            String parentVersion = new StringBuffer().append(parentName).append("_VERSION").toString();
            // The first row found, if any, supplies the version that selects the columns.
            query = new StringBuffer()
                .append("select orc_key, ").append(parentVersion)
                .append(" from ").append(parentName)
                .append(" where orc_key=").append(orcKey); 
            flexData.setQuery(getDataBase(), query.toString()); 
            flexData.executeQuery(); 

            // The same version choice as the object variant: active version when empty, stored
            // version otherwise.
            if (flexData.getRowCount() == 0) {  // no entry exists in the form table yet
                query = new StringBuffer()
                    .append("select sdc_name from sdc where sdk_key=")
                    .append(sdkData.getString("sdk_key"))
                    .append(" and (sdc_version=")
                    .append(activeVersion)
                    .append(" or sdc_default=1) ")
                    .append("order by sdc_name");
            } else {
                query = new StringBuffer()
                    .append("select sdc_name from sdc where sdk_key=")
                    .append(sdkData.getString("sdk_key"))
                    .append(" and (sdc_version=")
                    .append(flexData.getString(parentVersion))
                    .append(" or sdc_default=1) ")
                    .append("order by sdc_name");
            }

            sdcData.setQuery(getDataBase(), query.toString()); 
            sdcData.executeQuery(); 

            // Column list assembly: for example, rows X and Y give "X, Y" after the leading ", "
            // is trimmed.
            for (int i=0; i<sdcData.getRowCount(); i++) { 
                sdcData.goToRow(i); 
                defaultColumns = new StringBuffer()
                    .append(defaultColumns)
                    .append(", ")
                    .append(sdcData.getString("sdc_name"))
                    .toString(); 
            } 

            defaultColumns = defaultColumns.substring(2); 
            // Returns all rows for this orc key. An unknown orc key gives an empty result.
            query = new StringBuffer()
                .append("select ").append(defaultColumns)
                .append(" from ").append(parentName)
                .append(" where orc_key=").append(orcKey); 
            drvData.setQuery(getDataBase(), query.toString()); 
            drvData.executeQuery(); 
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData")); 
            return drvData.getDataSetData(); 
        } catch (tcDataSetException tce) { 
            // Translates data-set failures, naming the orc key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                new StringBuffer()
                    .append("Error occurred while getting child form ")
                    .append("data for process instance with key '")
                    .append(orcKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/getProcessFormChildDataData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while getting child form ")
                .append("data for process instance with key '")
                .append(orcKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Add an entry to a version of a child table of an existing 
     * object instance 
     * @param childFormKey   Primary key of child table
     * @param parentObiKey   Primary key of an object instance
     *                       associated with parent form
     * @param attributeList            Contains the user-defined field values in 
     *                     (name, value) pairs for the entry to be added
     *                     to the child form          
     * @return long Primary key of the new child table entry
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined child form not found
     * @throws tcRequiredDataMissingException Required parent data missing
     * @throws tcInvalidValueException Invalid value passed
     * @throws tcAPIException Error occurred while adding data entry
     *                        to child form 
     */ 
    public long addObjectFormChildData(long childFormKey, long parentObiKey, Map attributeList) 
        throws tcObjectNotFoundException, tcFormNotFoundException, 
                tcRequiredDataMissingException, tcInvalidValueException, 
                tcAPIException  { 
        // Passes true for the status flag, which is set on the child form object before its save.
        return addObjectFormChildData(childFormKey, parentObiKey,getMapping(attributeList), true); 
    } 
    
    /**
     * Add an entry to a version of a child table of an existing 
     * object instance 
     * @param childFormKey   Primary key of child table
     * @param parentObiKey   Primary key of an object instance
     *                       associated with parent form
     * @param attributeList            Contains the user-defined field values in 
     *                     (name, value) pairs for the entry to be added
     *                     to the child form   
     * @param updateObjectFormStatus Whether to call objectFormFilled
     * @return long Primary key of the new child table entry
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined child form not found
     * @throws tcRequiredDataMissingException Required parent data missing
     * @throws tcInvalidValueException Invalid value passed
     * @throws tcAPIException Error occurred while adding data entry
     *                        to child form 
     */ 
    public long addObjectFormChildData(long childFormKey, long parentObiKey, Map attributeList,boolean updateObjectFormStatus) 
        throws tcObjectNotFoundException, tcFormNotFoundException, 
                tcRequiredDataMissingException, tcInvalidValueException, 
                tcAPIException  { 
        // Same conversion as the three-argument overload, with the caller's flag passed through.
        return addObjectFormChildData(childFormKey, parentObiKey,getMapping(attributeList), updateObjectFormStatus); 
    } 

    /**
     * Add an entry to a version of a child table of an existing object instance
     * @param childFormKey   Primary key of child table
     * @param parentObiKey   Primary key of an object instance
     *                       associated with parent form
     * @param formData       Contains the user-defined field values in 
     *                     (name, value) pairs for the entry to be added
     *                     to the child form
     * @param updateObjectFormStatus Whether to call objectFormFilled
     * @return long Primary key of the new child table entry
     * @throws tcObjectNotFoundException Object instance not found
     * @throws tcFormNotFoundException User-defined child form not found
     * @throws tcRequiredDataMissingException Required parent data missing
     * @throws tcInvalidValueException Invalid value passed
     * @throws tcAPIException Error occurred while adding data entry
     *                        to child form 
     */ 
    private long addObjectFormChildData(long childFormKey, long parentObiKey, tcMapping [] formData,boolean updateObjectFormStatus) 
        throws tcObjectNotFoundException, tcFormNotFoundException, 
                tcRequiredDataMissingException, tcInvalidValueException, 
                tcAPIException  { 
        // Validates the child sdk row, the instance, its parent form and the parent row, then
        // fetches the child fields of the version linked through sdh. It checks every attribute
        // name against those fields, inserts one child row, and returns its new key.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/addObjectFormChildData")); 
        // Two key pairs: OBI_KEY with the instance key, and the parent table's _key column with
        // the parent row key.
        String [] keyName = new String [2]; 
        long [] keyValue = new long [2]; 
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet pdata = new tcDataSet(); 

        try { 
            // Looks up the child sdk row to get its table name. No row means there is no such
            // child form.
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            }

            String childName = sdkData.getString("sdk_name"); 
            // The child table's key column. The new row's key is read from it after save to become
            // the return value.
            String instanceKey = new StringBuffer()
                .append(childName)
                .append("_key")
                .toString();  // for child table

            // The outer join separates a missing instance from an instance whose object has no
            // parent form.
            query = new StringBuffer()
                .append("select obi.obi_key, sdk.sdk_key, sdk.sdk_name ") 
                .append("from obi obi, obj obj left outer join sdk sdk ") 
                .append("on obj.sdk_key=sdk.sdk_key ") 
                .append("where obi.obj_key=obj.obj_key and ") 
                .append("obi.obi_key=").append(parentObiKey); 
            pdata.setQuery(getDataBase(), query.toString()); 
            pdata.executeQuery(); 

            if(pdata.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    new StringBuffer()
                        .append("Object instance with key '")
                        .append(parentObiKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcObjectNotFoundException(new StringBuffer()
                    .append("Object instance with key '")
                    .append(parentObiKey)
                    .append("' does not exist.")
                    .toString());
            } else if (pdata.isNull("sdk_key")) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    new StringBuffer()
                        .append("Parent user-defined form does not exist for object instance with key '")
                        .append(parentObiKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Parent user-defined form does not exist for object instance with key '")
                    .append(parentObiKey)
                    .append("'.")
                    .toString());
            } else { 
                String parentName = pdata.getString("sdk_name"); 
                // For example, parent table FORM_T gives FORM_T_VERSION and FORM_T_key.
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString(); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 

                // The parent row must already exist, because the child row stores its key.
                query = new StringBuffer()
                    .append("select ").append(parentKey) 
                    .append(", ").append(parentVersion) 
                    .append(" from ").append(parentName) 
                    .append(" where obi_key=").append(parentObiKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount() == 0) {  // no data exists in parent yet
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addObjectFormChildData",
                        "Parent form is required to have data before child form can be populated."));
                    throw new tcRequiredDataMissingException(
                        "Parent form is required to have data before child form can be populated."); 
                }

                // Read before sdkData is reused for the sdc query, which replaces the parent row
                // in that data set.
                long parentKeyValue = sdkData.getLong(parentKey); 

                // The parent row's version is read from sdkData while this string is built, before
                // setQuery replaces that data set's content. The subquery turns that parent
                // version into the linked child version.
                query = new StringBuffer()
                    .append("select sdc_name, sdc_default_value, sdc_version ")
                    .append("from sdc where sdk_key=")
                    .append(childFormKey)
                    .append(" and sdc_version=(select sdh.sdh_child_version from sdh ")
                    .append("sdh where sdh.sdh_parent_key=").append(pdata.getString("sdk_key"))
                    .append(" and sdh.sdh_child_key=").append(childFormKey)
                    .append(" and sdh.sdh_parent_version=").append(sdkData.getString(parentVersion))
                    .append(")");

                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount()==0) {  // no child user-defined table exists for the version in sdh 
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addObjectFormChildData",
                        new StringBuffer()
                            .append("No user-defined fields exist for this ")
                            .append("version of the form with key '")
                            .append(childFormKey)
                            .append("'.")
                            .toString()));
                    throw new tcFormNotFoundException(new StringBuffer()
                        .append("No user-defined fields exist for this ")
                        .append("version of the form with key '")
                        .append(childFormKey)
                        .append("'.")
                        .toString());
                } else { 
                    // Both key pairs are filled here. The update path, by contrast, fills only
                    // OBI_KEY.
                    keyName[0] = "OBI_KEY"; 
                    keyValue[0] = parentObiKey; 
                    keyName[1] = parentKey; 
                    keyValue[1] = parentKeyValue; 
                    // Key 0L and null row-version bytes: each call inserts a new child row.
                    tcUDObject userForm = new tcUDObject(this,
                        new StringBuffer()
                            .append("")
                            .append(childName)
                            .toString(),
                            instanceKey, 0L, keyName, keyValue, null); 

                    // Errors are cleared before this bean is registered on the new child object.
                    this.clearErrors(); 
                    userForm.addErrorReceiver(this); 
                    // Every name must match an sdc_name of the linked version, ignoring case, or
                    // tcInvalidValueException is thrown at the last row. For example, with rows
                    // [A, B], "a" matches at j=0, while "Z" throws at j=1.
                    for (int i=0; i<formData.length; i++) { 
                        String attributeNamefromForm = formData[i].name; 
                        boolean attributeNameMatched = false; 
                        for (int j=0; j<sdkData.getRowCount(); j++) { 
                            sdkData.goToRow(j); 
                            if (attributeNamefromForm.equalsIgnoreCase(sdkData.getString("sdc_name"))) { 
                                attributeNameMatched = true; 
                                break; 
                            }
                            if (j==(sdkData.getRowCount()-1)) { 
                                if (attributeNameMatched == false) {
                                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcFormInstanceOperationsBean/addObjectFormChildData",
                                        new StringBuffer()
                                            .append("Attribute '")
                                            .append(attributeNamefromForm)
                                            .append("' is not a user-defined column for this particular ")
                                            .append("version of the child form with key '")
                                            .append(childFormKey)
                                            .append("'.")
                                            .toString()));
                                    throw new tcInvalidValueException(new StringBuffer()
                                        .append("Attribute '")
                                        .append(attributeNamefromForm)
                                        .append("' is not a user-defined column for this particular ")
                                        .append("version of the child form with key '")
                                        .append(childFormKey)
                                        .append("'.")
                                        .toString());
                                }
                            }
                        }

                        // Type 4 columns take Timestamp.valueOf of the text, and empty or null
                        // text is written as "". An IllegalArgumentException from a badly formed
                        // timestamp is wrapped by the generic handler below.
                        if (userForm.getDataType(formData[i].name) == 4) { 
                            if (formData[i].value!=null && 
                                        !formData[i].value.equals("")) { 
                                userForm.setTimestamp( 
                                    formData[i].name, Timestamp.valueOf(formData[i].value)); 
                            } else { 
                                userForm.setString(formData[i].name, ""); 
                            } 
                        } else { 
                            userForm.setString(formData[i].name, formData[i].value); 
                        } 
                    } 
                    // Every sdc row shares the one sdc_version selected through sdh, so the
                    // cursor's final position does not affect the value written.
                    userForm.setString( 
                        new StringBuffer().append(childName).append("_VERSION").toString(), 
                        sdkData.getString("sdc_version")); 
                    // The flag comes from the public overload the caller used (true by default).
                    userForm.setCallObjectFormFilled(updateObjectFormStatus);
                    // Pushed around the save and popped on both outcomes.
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                    // A failed save reports the first error, else the first rejection, else the
                    // generic message, after the receiver is removed.
                    if (!userForm.save()) { 
                        auditEngine.popReason();
                        tcError [] maoErrors = userForm.getErrors(); 
                        tcError [] maoRejections = userForm.getRejections(); 
                        userForm.removeErrorReceiver(this); 
                        if (maoErrors.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addObjectFormChildData",
                                new StringBuffer()
                                    .append("maoErrors:")
                                    .append(maoErrors[0].isDescription)
                                    .toString()));
                            tcAPIException mao = new tcAPIException(); 
                            mao.SetErrorCode(maoErrors[0].isCode); 
                            mao.SetMessage(maoErrors[0].isDescription); 
                            mao.setSeverity(maoErrors[0].isSeverity); 
                            throw mao;
                        } else if (maoRejections.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addObjectFormChildData",
                                new StringBuffer()
                                    .append("maoRejections:")
                                    .append(maoRejections[0].isDescription)
                                    .toString()));
                            tcAPIException mao = new tcAPIException(); 
                            mao.SetErrorCode(maoRejections[0].isCode); 
                            mao.SetMessage(maoRejections[0].isDescription); 
                            mao.setSeverity(maoRejections[0].isSeverity); 
                            throw mao;
                        } else { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addObjectFormChildData",
                                new StringBuffer()
                                    .append("Error occurred while adding ")
                                    .append("form data for object instance with key '")
                                    .append(parentObiKey)
                                    .append("'.")
                                    .toString()));
                            throw new tcAPIException(new StringBuffer()
                                .append("Error occurred while adding ")
                                .append("form data for object instance with key '")
                                .append(parentObiKey)
                                .append("'.")
                                .toString());
                        } 
                    } else {
                        auditEngine.popReason();
                        userForm.removeErrorReceiver(this); 
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/addObjectFormChildData")); 
                        // After a successful save, the new row's key is read from the child
                        // table's _key column on the form object and returned.
                        return userForm.getLong(instanceKey); 
                    }
                } 
            } 
        } catch (tcRequiredDataMissingException tre) {
            // The first two handlers log and then rethrow. The remaining typed handlers rethrow
            // without logging, so only unexpected exceptions are replaced by the generic
            // tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    "Parent Form Data is not present."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    tre.getMessage()), tre);
            throw tre;
        } catch (tcAPIException tae) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    "Error occurred while validating password policy '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addObjectFormChildData",
                    tae.getMessage()), tae);
            throw tae;
        } catch (tcObjectNotFoundException onfe) {
            throw onfe;
        } catch (tcFormNotFoundException fnfe) {
            throw fnfe;
        } catch (tcInvalidValueException ive) {
            throw ive;
        } catch (Exception tce) { 
            // Unexpected failures, for example NumberFormatException from a non-numeric getUser
            // value, are logged with both keys and wrapped.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/addObjectFormChildData",
                new StringBuffer()
                    .append("Error occurred while adding data for ")
                    .append("object instance with key '")
                    .append(parentObiKey)
                    .append("' to child ")
                    .append("form with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/addObjectFormChildData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while adding data for ")
                .append("object instance with key '")
                .append(parentObiKey)
                .append("' to child ")
                .append("form with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Add an entry to a version of a child table of an existing 
     * process instance 
     * @param childFormKey   Primary key of child table
     * @param parentOrcKey   Primary key of the process
     *                       instance associated with parent form
     * @param attributeList            Contains the user-defined field values in 
     *                       (name, value) pairs for the entry to be added
     *                       to the child form          
     * @return long Primary key of the new child table entry
     * @throws tcProcessNotFoundException Process instance with given key
     * does not exist
     * @throws tcFormNotFoundException User-defined child form not found 
     * @throws tcRequiredDataMissingException Required parent data missing 
     * @throws tcInvalidValueException Invalid value passed  
     * @throws tcAPIException Error occurred while adding data entry
     *                        to child form 
     */ 
    public long addProcessFormChildData(long childFormKey, long parentOrcKey, Map attributeList) 
        throws tcProcessNotFoundException, tcFormNotFoundException, 
                tcRequiredDataMissingException, tcInvalidValueException, 
                tcNotAtomicProcessException, tcAPIException { 
        // Converts with getMapping. Unlike the object overloads, this one has no status flag.
        return addProcessFormChildData(childFormKey, parentOrcKey,getMapping(attributeList)); 
    } 

    /**
     * Add an entry to a version of a child table of an existing 
     * process instance 
     * @param childFormKey   Primary key of child table
     * @param parentOrcKey   Primary key of the process
     *                       instance associated with parent form
     * @param formData       Contains the user-defined field values in 
     *                       (name, value) pairs for the entry to be added
     *                       to the child form          
     * @return long Primary key of the new child table entry
     * @throws tcProcessNotFoundException Process instance with given key
     * does not exist
     * @throws tcFormNotFoundException User-defined child form not found 
     * @throws tcRequiredDataMissingException Required parent data missing 
     * @throws tcInvalidValueException Invalid value passed  
     * @throws tcAPIException Error occurred while adding data entry
     *                        to child form 
     */ 
    private long addProcessFormChildData(long childFormKey, long parentOrcKey, tcMapping [] formData) 
        throws tcProcessNotFoundException, tcFormNotFoundException, 
                tcRequiredDataMissingException, tcInvalidValueException, 
                tcNotAtomicProcessException, tcAPIException  { 
        // Process twin of addObjectFormChildData. It adds an explicit orc existence check, uses
        // string keys with tcUDProcess, and marks the object as a child-table row.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/addProcessFormChildData")); 
        // String arrays, because tcUDProcess takes its key values as text.
        String [] keyName = new String [2]; 
        String [] keyValue = new String [2];
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet orData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            }

            String childName = sdkData.getString("sdk_name"); 
            // The child table's key column, read back after save as the return value.
            String instanceKey = new StringBuffer()
                .append(childName)
                .append("_key")
                .toString(); 

            // sdkData is reused for the orc existence check, after the child table name has been
            // copied out.
            query = new StringBuffer()
                .append("select orc_key from orc where orc_key=") 
                .append(parentOrcKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(parentOrcKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcProcessNotFoundException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(parentOrcKey)
                    .append("' does not exist.")
                    .toString());
            }
            // After the existence check, zero rows here means the orc row has no matching tos row,
            // which is reported as not atomic.
            query = new StringBuffer()
                .append("select orc.tos_key, sdk.sdk_name, sdk.sdk_key from orc orc, tos tos ") 
                .append("left outer join sdk sdk ") 
                .append("on tos.sdk_key=sdk.sdk_key where orc.tos_key=tos.tos_key and ") 
                .append("orc.orc_key=").append(parentOrcKey); 
            orData.setQuery(getDataBase(), query.toString()); 
            orData.executeQuery(); 

            if (orData.getRowCount()==0) {  
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(parentOrcKey)
                        .append("' is not an instance of an atomic process.")
                        .toString()));
                throw new tcNotAtomicProcessException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(parentOrcKey)
                    .append("' is not an instance of an atomic process.")
                    .toString());
            } else if (orData.isNull("sdk_key")) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    new StringBuffer()
                        .append("User-defined form does not exist for process instance with key '")
                        .append(parentOrcKey)
                        .append("'.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("User-defined form does not exist for process instance with key '")
                    .append(parentOrcKey)
                    .append("'.")
                    .toString());
            } else { 
                String parentName = orData.getString("sdk_name"); 
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_VERSION").toString(); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 

                // Reads the parent row's key and version. No row means the parent form has no data
                // yet.
                query = new StringBuffer()
                    .append("select ").append(parentKey) 
                    .append(", ").append(parentVersion) 
                    .append(" from ").append(parentName) 
                    .append(" where orc_key=").append(parentOrcKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount() == 0) {  // no data exists in parent yet
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        "Parent form is required to have data before child form can be populated."));
                    throw new tcRequiredDataMissingException(
                        "Parent form is required to have data before child form can be populated."); 
                }

                // Kept as text to match the String key array.
                String parentKeyValue = sdkData.getString(parentKey); 

                // The parent version is read from sdkData while this string is built, before
                // sdkData is re-queried with it.
                query = new StringBuffer()
                    .append("select sdc_name, sdc_default_value, sdc_version ")
                    .append("from sdc where sdk_key=")
                    .append(childFormKey)
                    .append(" and sdc_version=(select sdh.sdh_child_version from sdh ")
                    .append("sdh where sdh.sdh_parent_key=").append(orData.getString("sdk_key"))
                    .append(" and sdh.sdh_child_key=").append(childFormKey)
                    .append(" and sdh.sdh_parent_version=").append(sdkData.getString(parentVersion))
                    .append(")");

                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount()==0) {  // no child user-defined table exists for the version in sdh 
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                        new StringBuffer()
                            .append("No user-defined fields exist for this ")
                            .append("version of the form with key '")
                            .append(childFormKey)
                            .append("'.")
                            .toString()));
                    throw new tcFormNotFoundException(new StringBuffer()
                        .append("No user-defined fields exist for this ")
                        .append("version of the form with key '")
                        .append(childFormKey)
                        .append("'.")
                        .toString());
                } else { 
                    // ORC_KEY holds the process key, and the second pair holds the parent row's
                    // key.
                    keyName[0] = "ORC_KEY"; 
                    keyValue[0] = Long.toString(parentOrcKey); 
                    keyName[1] = parentKey; 
                    keyValue[1] = parentKeyValue; 
                    // Null row key and null row-version bytes: each call inserts a new child row.
                    tcUDProcess userForm = new tcUDProcess(this,
                        new StringBuffer()
                            .append("")
                            .append(childName)
                            .toString(),
                            Long.toString(parentOrcKey), instanceKey, null, 
                            keyName, keyValue, null); 

                    // Marks this tcUDProcess as a child-table row. setProcessFormData does not set
                    // this flag for the parent form.
                    userForm.setChildTableFlag(true);

                    this.clearErrors();
                    userForm.addErrorReceiver(this); 
                    // Same case-insensitive name check against the sdc rows of the linked version,
                    // throwing tcInvalidValueException at the last row when no name matched.
                    for (int i=0; i<formData.length; i++) { 
                        String attributeNamefromForm = formData[i].name; 
                        boolean attributeNameMatched = false; 
                        for (int j=0; j<sdkData.getRowCount(); j++) { 
                            sdkData.goToRow(j); 
                            if (attributeNamefromForm.equalsIgnoreCase(sdkData.getString("sdc_name"))) { 
                                attributeNameMatched = true; 
                                break; 
                            }
                            if (j==(sdkData.getRowCount()-1)) { 
                                if (attributeNameMatched == false) {
                                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                        "tcFormInstanceOperationsBean/addProcessFormChildData",
                                        new StringBuffer()
                                            .append("Attribute '")
                                            .append(attributeNamefromForm)
                                            .append("' is not a user-defined column for this particular ")
                                            .append("version of the child form with key '")
                                            .append(childFormKey)
                                            .append("'.")
                                            .toString()));
                                    throw new tcInvalidValueException(new StringBuffer()
                                        .append("Attribute '")
                                        .append(attributeNamefromForm)
                                        .append("' is not a user-defined column for this particular ")
                                        .append("version of the child form with key '")
                                        .append(childFormKey)
                                        .append("'.")
                                        .toString());

                                }
                            }
                        }

                        // Same type dispatch: type 4 columns get a Timestamp, or "" when no text
                        // is supplied.
                        if (userForm.getDataType(formData[i].name) == 4) { 
                            if (formData[i].value!=null && 
                                        !formData[i].value.equals("")) { 
                                userForm.setTimestamp( 
                                    formData[i].name, Timestamp.valueOf(formData[i].value)); 
                            } else { 
                                userForm.setString(formData[i].name, ""); 
                            } 
                        } else { 
                            userForm.setString(formData[i].name, formData[i].value); 
                        } 
                    } 
                    // Writes the linked child version into the child table's _VERSION column.
                    userForm.setString( 
                        new StringBuffer().append(childName).append("_VERSION").toString(), 
                        sdkData.getString("sdc_version")); 
                    // No setCallObjectFormFilled call precedes this save, unlike the object child
                    // writer.
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                    // Failure handling as elsewhere: the first error, else the first rejection,
                    // else a generic message.
                    if (!userForm.save()) { 
                        auditEngine.popReason();
                        tcError [] maoErrors = userForm.getErrors(); 
                        tcError [] maoRejections = userForm.getRejections(); 
                        userForm.removeErrorReceiver(this); 
                        if (maoErrors.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addProcessFormChildData",
                                new StringBuffer()
                                    .append("maoErrors:")
                                    .append(maoErrors[0].isDescription)
                                    .toString()));
                            tcAPIException mao = new tcAPIException(); 
                            mao.SetErrorCode(maoErrors[0].isCode); 
                            mao.SetMessage(maoErrors[0].isDescription); 
                            mao.setSeverity(maoErrors[0].isSeverity); 
                            throw mao;
                        } else if (maoRejections.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addProcessFormChildData",
                                new StringBuffer()
                                    .append("maoRejections:")
                                    .append(maoRejections[0].isDescription)
                                    .toString()));
                            tcAPIException mao = new tcAPIException(); 
                            mao.SetErrorCode(maoRejections[0].isCode); 
                            mao.SetMessage(maoRejections[0].isDescription); 
                            mao.setSeverity(maoRejections[0].isSeverity); 
                            throw mao;
                        } else { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/addProcessFormChildData",
                                new StringBuffer()
                                    .append("Error occurred while adding ")
                                    .append("form data for process instance with key '")
                                    .append(parentOrcKey)
                                    .append("'.")
                                    .toString()));
                            throw new tcAPIException(new StringBuffer()
                                .append("Error occurred while adding ")
                                .append("form data for process instance with key '")
                                .append(parentOrcKey)
                                .append("'.")
                                .toString());
                        } 
                    } else {
                        auditEngine.popReason();
                        userForm.removeErrorReceiver(this); 
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/addProcessFormChildData")); 
                        // Returns the key of the newly inserted child row, read from the child
                        // table's _key column.
                        return userForm.getLong(instanceKey); 
                    }
                } 
            } 
        } catch (tcRequiredDataMissingException tre) {
            // Logs and rethrows the missing-parent-data exception unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    "Parent Form Data is not present."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    tre.getMessage()), tre);
            throw tre;
        } catch (tcAPIException tae) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    "Error occurred while validating password policy '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", 
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    tae.getMessage()), tae);
            throw tae;
        } catch (tcProcessNotFoundException pnfe) {
            // Lookup exceptions keep their type. Only the generic handler below changes what the
            // caller receives.
            throw pnfe;
        } catch (tcNotAtomicProcessException nape) {
            throw nape;
        } catch (tcFormNotFoundException fnfe) {
            throw fnfe;
        } catch (tcInvalidValueException ive) {
            throw ive;
        } catch (Exception tce) {
            logger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    new StringBuffer().append(
                            "Error occurred while adding data for ").append(
                            "process instance with key '").append(parentOrcKey)
                            .append("' to child ").append(
                                    "form with key '").append(childFormKey)
                            .append("'.").toString()));
            logger.error(LoggerMessages.getMessage(
                    "ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/addProcessFormChildData",
                    tce.getMessage()), tce);
            // Unexpected failures carry the code ERROR_OCCURED_SAVING_CHILD_DATA, whereas the
            // object-side variant uses the one-argument tcAPIException constructor.
            String errorCode = "ERROR_OCCURED_SAVING_CHILD_DATA";
            if( tce instanceof tcRequiredDataMissingException ){
                errorCode = ((tcRequiredDataMissingException)tce).isMessage;
            }
            throw new tcAPIException(errorCode, new StringBuffer().append(
                            "Error occurred while adding data for ").append(
                            "process instance with key '").append(parentOrcKey)
            .append("' to child ").append("form with key '").append(
                childFormKey).append("'.").toString());
        }
    } 

    /**
     * Removes an entry from a version of an existing object 
     * instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be removed
     * @throws tcFormNotFoundException Child form definition not found 
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while removing data entry
     *                        from child form 
     */ 
    public void removeObjectFormChildData(long childFormKey, long childKey) 
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcAPIException  { 
        // Looks up the child sdk row for its table name, loads the entry's row version by child
        // key, then deletes the entry through a tcUDObject under an audit reason.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/removeObjectFormChildData")); 
        String [] keyName = new String [2]; 
        long [] keyValue = new long [2]; 
        tcDataSet sdkData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/removeObjectFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            } else { 
                // Names come from the child form's sdk_name. For example, CHILD_T gives
                // CHILD_T_key and CHILD_T_rowver, and the lookup below matches the child key
                // against CHILD_T_key.
                String parentName = sdkData.getString("sdk_name"); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 
                String parentRowverKey = new StringBuffer()
                    .append(parentName).append("_rowver").toString(); 
                // Reads the row-version bytes of the entry to delete. No row means the child key
                // does not exist in that table.
                query = new StringBuffer()
                    .append("select ").append(parentRowverKey) 
                    .append(", obi_key from ").append(parentName) 
                    .append(" where ").append(parentKey).append("=").append(childKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount()==0){  
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/removeObjectFormChildData",
                        new StringBuffer()
                            .append("Child form entry with primary ")
                            .append("key '")
                            .append(childKey)
                            .append("' does not exist.")
                            .toString()));
                    throw new tcFormEntryNotFoundException(new StringBuffer()
                        .append("Child form entry with primary ")
                        .append("key '")
                        .append(childKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    // The existing-row constructor receives the child key and its row-version
                    // bytes, so delete acts on exactly that entry.
                    tcUDObject userForm = new tcUDObject(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        parentKey, childKey, keyName, keyValue, 
                        sdkData.getByteArray(parentRowverKey)); 

                    this.clearErrors();
                    userForm.addErrorReceiver(this); 
                    // The audit reason is pushed before delete and popped on both outcomes.
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                    // A false result from delete signals failure. Errors and rejections are read
                    // before the receiver is removed.
                    if (!userForm.delete()) { 
                        auditEngine.popReason();
                        tcError [] maoErrors = userForm.getErrors(); 
                        tcError [] maoRejections = userForm.getRejections(); 
                        userForm.removeErrorReceiver(this); 
                        if (maoErrors.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeObjectFormChildData",
                                new StringBuffer()
                                    .append("maoErrors:")
                                    .append(maoErrors[0].isDescription)
                                    .toString()));
                            // Only the description is kept. The error's code and severity are not
                            // copied, unlike the save paths.
                            throw new tcAPIException(maoErrors[0].isDescription); 
                        } else if (maoRejections.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeObjectFormChildData",
                                new StringBuffer()
                                    .append("maoRejections:")
                                    .append(maoRejections[0].isDescription)
                                    .toString()));
                            throw new tcAPIException(maoRejections[0].isDescription); 
                        } else { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeObjectFormChildData",
                                new StringBuffer()
                                    .append("Error occurred while removing child form entry ")
                                    .append("with primary key '")
                                    .append(childKey)
                                    .append("' in ")
                                    .append("child table with key '")
                                    .append(childFormKey)
                                    .append("'.")
                                    .toString()));
                            throw new tcAPIException(new StringBuffer()
                                .append("Error occurred while removing child form entry ")
                                .append("with primary key '")
                                .append(childKey)
                                .append("' in ")
                                .append("child table with key '")
                                .append(childFormKey)
                                .append("'.")
                                .toString());
                        } 
                    } else {
                        auditEngine.popReason();
                        userForm.removeErrorReceiver(this); 
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/removeObjectFormChildData")); 
                    }
                } 
            } 
        } catch (tcFormNotFoundException fnfe) {
            // tcAPIException has no handler of its own here. The error and rejection exceptions
            // thrown above therefore reach catch (Exception) and are replaced by the generic
            // removal message, and only the two not-found exceptions keep their type.
            throw fnfe;
        } catch (tcFormEntryNotFoundException fenfe) {
            throw fenfe;
        } catch (Exception e) { 
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/removeObjectFormChildData",
                new StringBuffer()
                    .append("Error occurred while removing child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/removeObjectFormChildData",
                e.getMessage()), e);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while removing child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Removes an entry from a version of an existing process instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be removed
     * @throws tcFormNotFoundException Child form definition not found
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while removing data entry
     *                        from child form 
     */ 
    public void removeProcessFormChildData(long childFormKey, long childKey) 
        throws tcFormNotFoundException, tcFormEntryNotFoundException, tcAPIException  { 
        // Process twin of removeObjectFormChildData. The orc key is read from the entry itself,
        // and the form object is marked as a child-table row.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/removeProcessFormChildData")); 
        String [] keyName = new String [2]; 
        String [] keyValue = new String [2]; 
        tcDataSet sdkData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/removeProcessFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            } else { 
                String parentName = sdkData.getString("sdk_name"); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 
                String parentRowverKey = new StringBuffer()
                    .append(parentName).append("_rowver").toString(); 
                // Selects orc_key along with the row version, because tcUDProcess needs the
                // process key as its own argument.
                query = new StringBuffer()
                    .append("select ").append(parentRowverKey) 
                    .append(", orc_key from ").append(parentName) 
                    .append(" where ").append(parentKey).append("=").append(childKey); 
                sdkData.setQuery(getDataBase(), query.toString()); 
                sdkData.executeQuery(); 

                if (sdkData.getRowCount()==0){  
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/removeProcessFormChildData",
                        new StringBuffer()
                            .append("Child form entry with primary ")
                            .append("key '")
                            .append(childKey)
                            .append("' does not exist.")
                            .toString()));
                    throw new tcFormEntryNotFoundException(new StringBuffer()
                        .append("Child form entry with primary ")
                        .append("key '")
                        .append(childKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    // Built for the existing entry from its orc key, the child key as text and the
                    // stored row-version bytes.
                    tcUDProcess userForm = new tcUDProcess(this,
                        new StringBuffer().append("").append(parentName).toString(),
                        sdkData.getString("orc_key"), parentKey, Long.toString(childKey), 
                        keyName, keyValue, sdkData.getByteArray(parentRowverKey)); 

                    // Flags the object as a child-table row before delete, as the process add and
                    // update paths also do.
                    userForm.setChildTableFlag(true);

                    this.clearErrors();
                    userForm.addErrorReceiver(this); 
                    // The reason is pushed before delete and popped on both outcomes.
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                    if (!userForm.delete()) { 
                        auditEngine.popReason();
                        tcError [] maoErrors = userForm.getErrors(); 
                        tcError [] maoRejections = userForm.getRejections(); 
                        userForm.removeErrorReceiver(this); 
                        if (maoErrors.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                                new StringBuffer()
                                    .append("maoErrors:")
                                    .append(maoErrors[0].isDescription)
                                    .toString()));
                            // As in the object variant, only the description is carried over.
                            throw new tcAPIException(maoErrors[0].isDescription); 
                        } else if (maoRejections.length>0) { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                                new StringBuffer()
                                    .append("maoRejections:")
                                    .append(maoRejections[0].isDescription)
                                    .toString()));
                            throw new tcAPIException(maoRejections[0].isDescription); 
                        } else { 
                            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                                new StringBuffer()
                                    .append("Error occurred while removing child form entry ")
                                    .append("with primary key '")
                                    .append(childKey)
                                    .append("' in ")
                                    .append("child table with key '")
                                    .append(childFormKey)
                                    .append("'.")
                                    .toString()));
                            throw new tcAPIException(new StringBuffer()
                                .append("Error occurred while removing child form entry ")
                                .append("with primary key '")
                                .append(childKey)
                                .append("' in ")
                                .append("child table with key '")
                                .append(childFormKey)
                                .append("'.")
                                .toString());
                        } 
                    } else {
                        auditEngine.popReason();
                        userForm.removeErrorReceiver(this); 
                        logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                            "tcFormInstanceOperationsBean/removeProcessFormChildData")); 
                    }
                } 
            } 
        } catch (tcFormNotFoundException fnfe) {
            // As in the object variant, a tcAPIException from the failure branch falls into catch
            // (Exception) and leaves as the generic removal message.
            throw fnfe;
        } catch (tcFormEntryNotFoundException fenfe) {
            throw fenfe;
        } catch (Exception e) { 
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                new StringBuffer()
                    .append("Error occurred while removing child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/removeProcessFormChildData",
                e.getMessage()), e);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while removing child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Modifies an entry in a version of an existing object 
     * instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be updated
     * @param attributeList            Contains the user-defined field values in 
     *                       (name, value) pairs to be associated 
     *                       with the object          
     * @throws tcFormNotFoundException Child form definition not found 
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while updating data entry
     *                        in child form  
     * @throws tcInvalidValueException Attribute is not a user-defined
     *                        column of the child form version
     */ 
    public void updateObjectFormChildData(long childFormKey, long childKey, Map attributeList) 
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException  { 
        // Converts the map with getMapping. No status flag is involved in updates.
        updateObjectFormChildData(childFormKey, childKey,getMapping(attributeList));  
    } 

    /**
     * Modifies an entry in a version of an existing object 
     * instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be updated
     * @param formData       Contains the user-defined field values in 
     *                       (name, value) pairs to be associated 
     *                       with the object          
     * @throws tcFormNotFoundException Child form definition not found 
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while updating data entry
     *                        in child form  
     * @throws tcInvalidValueException Attribute is not a user-defined
     *                        column of the child form version
     */ 
    private void updateObjectFormChildData(long childFormKey, long childKey, tcMapping [] formData) 
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException  { 
        // Looks up the child sdk row, loads the entry's row version, version and obi key, and
        // fetches the sdc rows of that version. It validates every attribute name and saves the
        // changes under an audit reason.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/updateObjectFormChildData")); 
        String [] keyName = new String [2]; 
        long [] keyValue = new long [2]; 
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet obiData = new tcDataSet(); 
        tcDataSet sdcData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateObjectFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            } else { 
                String parentName = sdkData.getString("sdk_name"); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 
                String parentRowverKey = new StringBuffer()
                    .append(parentName).append("_rowver").toString(); 
                // For example, CHILD_T gives CHILD_T_version. The entry's own stored version picks
                // the fields that may be changed.
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_version").toString(); 
                // Reads the row version, the version and the obi key of the entry identified by
                // the child key.
                query = new StringBuffer()
                    .append("select ").append(parentRowverKey) 
                    .append(", ").append(parentVersion) 
                    .append(", obi_key from ").append(parentName) 
                    .append(" where ").append(parentKey)
                    .append("=").append(childKey); 
                obiData.setQuery(getDataBase(), query.toString()); 
                obiData.executeQuery(); 

                if (obiData.getRowCount()==0){  
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateObjectFormChildData",
                        new StringBuffer()
                            .append("Child form entry with primary ")
                            .append("key '")
                            .append(childKey)
                            .append("' does not exist.")
                            .toString()));
                    throw new tcFormEntryNotFoundException(new StringBuffer()
                        .append("Child form entry with primary ")
                        .append("key '")
                        .append(childKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    // Unlike the add paths, the field set comes straight from the entry's stored
                    // version, with no sdh lookup and no sdc_default rows.
                    query = new StringBuffer()
                        .append("select sdc_name, sdc_default_value, sdc_version ")
                        .append("from sdc where sdk_key=") 
                        .append(childFormKey) 
                        .append(" and sdc_version=") 
                        .append(obiData.getString(parentVersion)); 
                    sdcData.setQuery(getDataBase(), query.toString()); 
                    sdcData.executeQuery(); 

                    if (sdcData.getRowCount() == 0) {  
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/updateObjectFormChildData",
                            new StringBuffer()
                                .append("No user-defined fields exist for this ")
                                .append("version of the form with key '")
                                .append(childFormKey)
                                .append("'.")
                                .toString()));
                        throw new tcFormNotFoundException(new StringBuffer()
                            .append("No user-defined fields exist for this ")
                            .append("version of the form with key '")
                            .append(childFormKey)
                            .append("'.")
                            .toString());
                    } else { 
                        // Only the OBI_KEY pair is filled, taken from the entry's own row. The
                        // second slot of each array stays as allocated.
                        keyName[0] = "OBI_KEY"; 
                        keyValue[0] = obiData.getLong("obi_key"); 

                        // The existing-row constructor receives the child key and its row-version
                        // bytes.
                        tcUDObject userForm = new tcUDObject(this,
                            new StringBuffer().append("").append(parentName).toString(),
                            parentKey, childKey, keyName, keyValue, obiData.getByteArray(parentRowverKey)); 

                        this.clearErrors();
                        userForm.addErrorReceiver(this); 
                        // Each attribute is checked against the version's sdc names, ignoring
                        // case, before it is written. A miss throws tcInvalidValueException at the
                        // last row.
                        for (int i=0; i<formData.length; i++) { 
                            String attributeNamefromForm = formData[i].name; 
                            boolean attributeNameMatched = false; 
                            for (int j=0; j<sdcData.getRowCount(); j++) { 
                                sdcData.goToRow(j); 
                                if (attributeNamefromForm.equalsIgnoreCase(sdcData.getString("sdc_name"))) { 
                                    attributeNameMatched = true; 
                                    break; 
                                }
                                if (j==(sdcData.getRowCount()-1)) { 
                                    if (attributeNameMatched == false) {
                                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                            "tcFormInstanceOperationsBean/updateObjectFormChildData",
                                            new StringBuffer()
                                                .append("Attribute '")
                                                .append(attributeNamefromForm)
                                                .append("' is not a user-defined column for this particular ")
                                                .append("version of the child form with key '")
                                                .append(childFormKey)
                                                .append("'.")
                                                .toString()));
                                        throw new tcInvalidValueException(new StringBuffer()
                                            .append("Attribute '")
                                            .append(attributeNamefromForm)
                                            .append("' is not a user-defined column for this particular ")
                                            .append("version of the child form with key '")
                                            .append(childFormKey)
                                            .append("'.")
                                            .toString());
                                    }
                                }
                            }

                            // Type 4 columns take a Timestamp, or "" when the text is null or
                            // empty. Other columns take the text as it is.
                            if (userForm.getDataType(formData[i].name) == 4) { 
                                if (formData[i].value!=null && 
                                            !formData[i].value.equals("")) { 
                                    userForm.setTimestamp( 
                                        formData[i].name, Timestamp.valueOf(formData[i].value)); 
                                } else { 
                                    userForm.setString(formData[i].name, ""); 
                                } 
                            } else { 
                                userForm.setString(formData[i].name, formData[i].value); 
                            } 
                        }

                        // The reason is pushed before save and popped on both outcomes.
                        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                        auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                        // A failed save reports the first error, else the first rejection, else a
                        // generic message naming both keys.
                        if (!userForm.save()) { 
                            auditEngine.popReason();
                            tcError [] maoErrors = userForm.getErrors(); 
                            tcError [] maoRejections = userForm.getRejections(); 
                            userForm.removeErrorReceiver(this); 
                            if (maoErrors.length>0) { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateObjectFormChildData",
                                    new StringBuffer()
                                        .append("maoErrors:")
                                        .append(maoErrors[0].isDescription)
                                        .toString()));
                                tcAPIException mao = new tcAPIException(); 
                                mao.SetErrorCode(maoErrors[0].isCode); 
                                mao.SetMessage(maoErrors[0].isDescription); 
                                mao.setSeverity(maoErrors[0].isSeverity); 
                                throw mao;
                            } else if (maoRejections.length>0) { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateObjectFormChildData",
                                    new StringBuffer()
                                        .append("maoRejections:")
                                        .append(maoRejections[0].isDescription)
                                        .toString()));
                                tcAPIException mao = new tcAPIException(); 
                                mao.SetErrorCode(maoRejections[0].isCode); 
                                mao.SetMessage(maoRejections[0].isDescription); 
                                mao.setSeverity(maoRejections[0].isSeverity); 
                                throw mao;
                            } else { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateObjectFormChildData",
                                    new StringBuffer()
                                        .append("Error occurred while updating child form entry ")
                                        .append("with primary key '")
                                        .append(childKey)
                                        .append("' in ")
                                        .append("child table with key '")
                                        .append(childFormKey)
                                        .append("'.")
                                        .toString()));
                                throw new tcAPIException(new StringBuffer()
                                    .append("Error occurred while updating child form entry ")
                                    .append("with primary key '")
                                    .append(childKey)
                                    .append("' in ")
                                    .append("child table with key '")
                                    .append(childFormKey)
                                    .append("'.")
                                    .toString());
                            } 
                        } else {
                            auditEngine.popReason();
                            userForm.removeErrorReceiver(this); 
                            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcFormInstanceOperationsBean/updateObjectFormChildData")); 
                        }
                    } 
                } 
            } 
        } catch (tcDataSetException tce) { 
            // Only data-set and data-access failures are translated here. tcAPIException,
            // tcInvalidValueException and runtime exceptions such as IllegalArgumentException
            // leave this method as they were thrown.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                new StringBuffer()
                    .append("Error occurred while updating child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                tce.getMessage()), tce);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while updating child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } catch (tcClientDataAccessException tcde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                new StringBuffer()
                    .append("Error occurred while updating child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                tcde.getMessage()), tcde);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while updating child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } catch (tcDataAccessException tdae) { 
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                new StringBuffer()
                    .append("Error occurred while updating child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateObjectFormChildData",
                tdae.getMessage()), tdae);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while updating child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /**
     * Modifies an entry in a version of an existing process 
     * instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be updated
     * @param attributeList            Contains the user-defined field values in 
     *                       (name, value) pairs to be associated 
     *                       with the process       
     * @throws tcFormNotFoundException Child form definition not found 
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while updating data entry
     *                        in child form  
     * @throws tcInvalidValueException Attribute is not a user-defined
     *                        column of the child form version
     */ 
    public void updateProcessFormChildData(long childFormKey, long childKey, Map attributeList) 
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException  { 
        // Converts with getMapping and delegates to the private update.
        updateProcessFormChildData(childFormKey, childKey, getMapping(attributeList));
    } 

    /**
     * Modifies an entry in a version of an existing process 
     * instance 
     * @param childFormKey   Primary key of child table
     * @param childKey       Primary key of the child entry
     *                       to be updated
     * @param formData       Contains the user-defined field values in 
     *                       (name, value) pairs to be associated 
     *                       with the process       
     * @throws tcFormNotFoundException Child form definition not found 
     * @throws tcFormEntryNotFoundException Entry in child table not found 
     * @throws tcAPIException Error occurred while updating data entry
     *                        in child form  
     * @throws tcInvalidValueException Attribute is not a user-defined
     *                        column of the child form version
     */ 
    private void updateProcessFormChildData(long childFormKey, long childKey, tcMapping [] formData) 
            throws tcFormNotFoundException, tcFormEntryNotFoundException, tcInvalidValueException, tcAPIException  { 
        // Process twin of updateObjectFormChildData. It reads orc_key from the entry, passes
        // string keys to tcUDProcess and marks the object as a child-table row.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/updateProcessFormChildData")); 
        String [] keyName = new String [2]; 
        String [] keyValue = new String [2]; 
        tcDataSet sdkData = new tcDataSet(); 
        tcDataSet obiData = new tcDataSet(); 
        tcDataSet sdcData = new tcDataSet(); 

        try { 
            StringBuffer query = new StringBuffer()
                .append("select sdk_key, sdk_name from sdk where sdk_key=") 
                .append(childFormKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 

            if (sdkData.getRowCount()==0) {  // no child user-defined table exists 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                    new StringBuffer()
                        .append("Child user-defined form with key '")
                        .append(childFormKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Child user-defined form with key '")
                    .append(childFormKey)
                    .append("' does not exist.")
                    .toString());
            } else { 
                String parentName = sdkData.getString("sdk_name"); 
                String parentKey = new StringBuffer()
                    .append(parentName).append("_key").toString(); 
                String parentRowverKey = new StringBuffer()
                    .append(parentName).append("_rowver").toString(); 
                String parentVersion = new StringBuffer()
                    .append(parentName).append("_version").toString(); 
                // Reads the row version, the stored version and orc_key of the entry identified by
                // the child key.
                query = new StringBuffer()
                    .append("select ").append(parentRowverKey) 
                    .append(", ").append(parentVersion) 
                    .append(", orc_key from ").append(parentName) 
                    .append(" where ").append(parentKey)
                    .append("=").append(childKey); 
                obiData.setQuery(getDataBase(), query.toString()); 
                obiData.executeQuery(); 

                if (obiData.getRowCount()==0){  
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcFormInstanceOperationsBean/updateProcessFormChildData",
                        new StringBuffer()
                            .append("Child form entry with primary ")
                            .append("key '")
                            .append(childKey)
                            .append("' does not exist.")
                            .toString()));
                    throw new tcFormEntryNotFoundException(new StringBuffer()
                        .append("Child form entry with primary ")
                        .append("key '")
                        .append(childKey)
                        .append("' does not exist.")
                        .toString());
                } else { 
                    // The entry's stored version alone selects the allowed fields, without default
                    // columns or an sdh lookup.
                    query = new StringBuffer()
                        .append("select sdc_name, sdc_default_value, sdc_version ")
                        .append("from sdc where sdk_key=") 
                        .append(childFormKey) 
                        .append(" and sdc_version=") 
                        .append(obiData.getString(parentVersion)); 
                    sdcData.setQuery(getDataBase(), query.toString()); 
                    sdcData.executeQuery(); 

                    if (sdcData.getRowCount() == 0) {  
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                            "tcFormInstanceOperationsBean/updateProcessFormChildData",
                            new StringBuffer()
                                .append("No user-defined fields exist for this ")
                                .append("version of the form with key '")
                                .append(childFormKey)
                                .append("'.")
                                .toString()));
                        throw new tcFormNotFoundException(new StringBuffer()
                            .append("No user-defined fields exist for this ")
                            .append("version of the form with key '")
                            .append(childFormKey)
                            .append("'.")
                            .toString());
                    } else { 
                        // The orc key comes from the entry's row, and the key arrays are passed as
                        // allocated.
                        tcUDProcess userForm = new tcUDProcess(this,
                            new StringBuffer().append("").append(parentName).toString(),
                            obiData.getString("orc_key"), parentKey, 
                            Long.toString(childKey), keyName, keyValue, obiData.getByteArray(parentRowverKey)); 

                        // Flags a child-table row, matching the process add and remove paths.
                        userForm.setChildTableFlag(true);

                        this.clearErrors();
                        userForm.addErrorReceiver(this); 
                        // Same case-insensitive validation as the other child writers, throwing
                        // tcInvalidValueException at the last row when no name matched.
                        for (int i=0; i<formData.length; i++) { 
                            String attributeNamefromForm = formData[i].name; 
                            boolean attributeNameMatched = false; 
                            for (int j=0; j<sdcData.getRowCount(); j++) { 
                                sdcData.goToRow(j); 
                                if (attributeNamefromForm.equalsIgnoreCase(sdcData.getString("sdc_name"))) { 
                                    attributeNameMatched = true; 
                                    break; 
                                }
                                if (j==(sdcData.getRowCount()-1)) { 
                                    if (attributeNameMatched == false) {
                                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                            "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                            new StringBuffer()
                                                .append("Attribute '")
                                                .append(attributeNamefromForm)
                                                .append("' is not a user-defined column for this particular ")
                                                .append("version of the child form with key '")
                                                .append(childFormKey)
                                                .append("'.")
                                                .toString()));
                                        throw new tcInvalidValueException(new StringBuffer()
                                            .append("Attribute '")
                                            .append(attributeNamefromForm)
                                            .append("' is not a user-defined column for this particular ")
                                            .append("version of the child form with key '")
                                            .append(childFormKey)
                                            .append("'.")
                                            .toString());
                                    }
                                }
                            }

                            // Type dispatch as elsewhere: type 4 columns get Timestamp.valueOf of
                            // the text, or "" when it is empty.
                            if (userForm.getDataType(formData[i].name) == 4) { 
                                if (formData[i].value!=null && 
                                            !formData[i].value.equals("")) { 
                                    userForm.setTimestamp( 
                                        formData[i].name, Timestamp.valueOf(formData[i].value)); 
                                } else { 
                                    userForm.setString(formData[i].name, ""); 
                                } 
                            } else { 
                                userForm.setString(formData[i].name, formData[i].value); 
                            } 
                        }

                        // The reason is pushed before save and popped on both outcomes.
                        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                        auditEngine.pushReason("API",Long.parseLong(getDataBase().getUser()));

                        // A failed save reports the first error, else the first rejection, else
                        // the generic message.
                        if (!userForm.save()) { 
                            auditEngine.popReason();
                            tcError [] maoErrors = userForm.getErrors(); 
                            tcError [] maoRejections = userForm.getRejections(); 
                            userForm.removeErrorReceiver(this); 
                            if (maoErrors.length>0) { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                    new StringBuffer()
                                        .append("maoErrors:")
                                        .append(maoErrors[0].isDescription)
                                        .toString()));
                                tcAPIException mao = new tcAPIException(); 
                                mao.SetErrorCode(maoErrors[0].isCode); 
                                mao.SetMessage(maoErrors[0].isDescription); 
                                mao.setSeverity(maoErrors[0].isSeverity); 
                                throw mao;
                            } else if (maoRejections.length>0) { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                    new StringBuffer()
                                        .append("maoRejections:")
                                        .append(maoRejections[0].isDescription)
                                        .toString()));
                                tcAPIException mao = new tcAPIException(); 
                                mao.SetErrorCode(maoRejections[0].isCode); 
                                mao.SetMessage(maoRejections[0].isDescription); 
                                mao.setSeverity(maoRejections[0].isSeverity); 
                                throw mao;
                            } else { 
                                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                                    new StringBuffer()
                                        .append("Error occurred while updating child form entry ")
                                        .append("with primary key '")
                                        .append(childKey)
                                        .append("' in ")
                                        .append("child table with key '")
                                        .append(childFormKey)
                                        .append("'.")
                                        .toString()));
                                throw new tcAPIException(new StringBuffer()
                                    .append("Error occurred while updating child form entry ")
                                    .append("with primary key '")
                                    .append(childKey)
                                    .append("' in ")
                                    .append("child table with key '")
                                    .append(childFormKey)
                                    .append("'.")
                                    .toString());
                            } 
                        } else {
                            auditEngine.popReason();
                            userForm.removeErrorReceiver(this); 
                            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                                "tcFormInstanceOperationsBean/updateProcessFormChildData")); 
                        }
                    } 
                } 
            } 
        } catch (tcAPIException tae) { 
            // tcAPIException is logged and rethrown unchanged. The three other typed exceptions
            // are rethrown without logging.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                    "Error occurred while validating password policy '"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/updateProcessFormChildData",
                    tae.getMessage()), tae);
            throw tae;
        } catch (tcFormNotFoundException fnfe) {
            throw fnfe;
        } catch (tcFormEntryNotFoundException fenfe) {
            throw fenfe;
        } catch (tcInvalidValueException ive) {
            throw ive;
        } catch (Exception e) { 
            // Anything else, including runtime exceptions, is logged with both keys and wrapped in
            // a generic tcAPIException.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateProcessFormChildData",
                new StringBuffer()
                    .append("Error occurred while updating child form entry with primary ")
                    .append("key '")
                    .append(childKey)
                    .append("' in child ")
                    .append("table with key '")
                    .append(childFormKey)
                    .append("'.")
                    .toString()));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/updateProcessFormChildData",
                e.getMessage()), e);
            throw new tcAPIException(new StringBuffer()
                .append("Error occurred while updating child form entry with primary ")
                .append("key '")
                .append(childKey)
                .append("' in ")
                .append("child table with key '")
                .append(childFormKey)
                .append("'.")
                .toString()); 
        } 
    } 

    /** 
     * With the given data, returns pre-population data for new form
     * so that it can be used by client. Method will not insert data 
     * to table. Will throw an exception if values being passed in are invalid.
     * @param userKey   Primary key of user  
     * @param formKey   Primary key of form definition
     * @param formValues       Contains the user-defined field values in 
     *                  (name, value) pairs to be associated with the new form 
     * @return  Defaults or pre-populated data for the new form 
     * @throws tcUserNotFoundException User not found
     * @throws tcFormNotFoundException Form not found 
     * @throws tcAPIException Error occurred while pre-populating data  
     */ 
    public tcResultSet prepopulateObjectForm(long userKey, long formKey, Map formValues)
            throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException {
        // The converted pairs are mapped again by getColumnNameMap inside the private method
        // before being written.
        return new tcMetaDataSet(prepopulateObjectForm(userKey, formKey, getMapping(formValues)),getDataBase());  
    }
    
    /** 
     * With the given data, returns pre-population data for new form
     * so that it can be used by client. Method will not insert data 
     * to table. Will throw an exception if values being passed in are invalid.
     * @param userKey   Primary key of user  
     * @param formKey   Primary key of form definition
     * @param formData       Contains the user-defined field values in 
     *                       (name, value) pairs to be associated with
     *                       the object           
     * @return  Defaults or pre-populated data for the new form 
     * @throws tcUserNotFoundException User not found
     * @throws tcFormNotFoundException Form not found 
     * @throws tcAPIException Error occurred while pre-populating data  
     */ 
    private tcDataSetData prepopulateObjectForm(long userKey, long formKey, tcMapping [] formData) 
        throws tcUserNotFoundException, tcFormNotFoundException, tcAPIException  {
        // Validates the user and the form, builds a blank row of the whole form table, and writes
        // the caller's values into it. prePopulateApiForm then fills in the rest, and nothing is
        // stored.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/prepopulateObjectForm")); 
        tcDataSet sdkData = new tcDataSet(); 
        
        try { 
            // Created before validation, with this bean passed to the utility.
            tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(this);
            StringBuffer query = new StringBuffer().append(
                "select usr_key from usr where usr_key=").append(userKey);
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            
            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateObjectForm",
                    new StringBuffer()
                        .append("User with key '")
                        .append(userKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcUserNotFoundException(new StringBuffer()
                    .append("User with key '")
                    .append(userKey)
                    .append("' does not exist.")
                    .toString());
            }

            // sdkData is reused, since the user check needs only its row count.
            query = new StringBuffer()
                .append("select sdk_name from sdk where sdk_key=") 
                .append(formKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            
            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateObjectForm",
                    new StringBuffer()
                        .append("Form with key '")
                        .append(formKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Form with key '")
                    .append(formKey)
                    .append("' does not exist.")
                    .toString());
            } 
            
            // 1=2 returns no rows, so select * yields the full column layout of the form table,
            // into which the caller's values are written.
            query = new StringBuffer()
                .append("select * from ") 
                .append(sdkData.getString("sdk_name"))
                .append(" where 1=2"); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            sdkData.insertRow();
            sdkData.deleteRow();

            // The loop indexes this array by position in formData, so it relies on
            // getColumnNameMap returning at least formData.length entries, in input order.
            tcMapping [] columnNameMap = getColumnNameMap(formData);
            for (int i=0; i<formData.length; i++) { 
                String attributeName = columnNameMap[i].name;
                String attributeValue = columnNameMap[i].value;
                // The column type is taken from the blank data set itself, not from a form object.
                // Type 4 columns get a Timestamp, or "" when the text is empty.
                if (sdkData.getDataType(attributeName) == 4) { 
                    if (attributeValue!=null && !attributeValue.equals("")) { 
                        sdkData.setTimestamp(attributeName, Timestamp.valueOf(attributeValue)); 
                    } else { 
                        sdkData.setString(attributeName, ""); 
                    } 
                } else { 
                    sdkData.setString(attributeName, attributeValue); 
                } 
            }             
            // prePopulateApiForm is called with the form key and the user key as text. Its result,
            // not the blank row, is returned.
            tcDataSetData dataSetData = prePopulateUtility.prePopulateApiForm(Long.toString(formKey), 
                                                          Long.toString(userKey), 
                                                          sdkData.getDataSetData());
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateObjectForm")); 
            return dataSetData;
        } catch (tcDataSetException tce) { 
            // Only tcDataSetException is translated, with a message that names neither key.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateObjectForm",
                "Error occurred while pre-populating object form."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateObjectForm",
                tce.getMessage()), tce);
            throw new tcAPIException("Error occurred while pre-populating object form.");
        } 
    }

    /** 
     * With the given data, returns pre-population data for new form
     * so that it can be used by client. Method will not insert data 
     * to table. Will throw an exception if values being passed in are invalid. 
     * @param orcKey   Primary key of process instance  
     * @param formKey   Primary key of form definition
     * @param formValues       Contains the user-defined field values in 
     *                  (name, value) pairs to be associated with the new form   
     * @return  Defaults or pre-populated data for the new form 
     * @throws tcProcessNotFoundException Process instance with given key 
     * does not exist
     * @throws tcFormNotFoundException Form not found
     * @throws tcAPIException Error occurred while pre-populating data 
     */ 
    public tcResultSet prepopulateProcessForm(long orcKey, long formKey, Map formValues) 
            throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException {
        // Converts the map and wraps the pre-populated row in a tcMetaDataSet.
        return new tcMetaDataSet(prepopulateProcessForm(orcKey, formKey, getMapping(formValues)),getDataBase());  
    }
    
    /** 
     * With the given data, returns pre-population data for new form
     * so that it can be used by client. Method will not insert data 
     * to table. Will throw an exception if values being passed in are invalid. 
     * @param orcKey   Primary key of process instance  
     * @param formKey   Primary key of form definition
     * @param formData       Contains the user-defined field values in 
     *                       (name, value) pairs to be associated with the 
     *                       process instance           
     * @return  Defaults or pre-populated data for the new form 
     * @throws tcProcessNotFoundException Process instance with given key 
     * does not exist
     * @throws tcFormNotFoundException Form not found
     * @throws tcAPIException Error occurred while pre-populating data 
     */ 
    private tcDataSetData prepopulateProcessForm(long orcKey, long formKey, tcMapping [] formData) 
        throws tcProcessNotFoundException, tcFormNotFoundException, tcAPIException  {
        // Process counterpart of prepopulateObjectForm. It checks the orc row instead of the user,
        // writes ORC_KEY into the blank row, and calls prePopulate instead of prePopulateApiForm.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
            "tcFormInstanceOperationsBean/prepopulateProcessForm")); 
        tcDataSet sdkData = new tcDataSet(); 
        
        try { 
            tcPrePopulateUtility prePopulateUtility = new tcPrePopulateUtility(this);
            StringBuffer query = new StringBuffer().append(
                "select orc_key from orc where orc_key=").append(orcKey);
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            
            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateProcessForm",
                    new StringBuffer()
                        .append("Process instance with key '")
                        .append(orcKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcProcessNotFoundException(new StringBuffer()
                    .append("Process instance with key '")
                    .append(orcKey)
                    .append("' does not exist.")
                    .toString());
            }
            query = new StringBuffer()
                .append("select sdk_name from sdk where sdk_key=") 
                .append(formKey); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            
            if (sdkData.getRowCount()==0) { 
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcFormInstanceOperationsBean/prepopulateProcessForm",
                    new StringBuffer()
                        .append("Form with key '")
                        .append(formKey)
                        .append("' does not exist.")
                        .toString()));
                throw new tcFormNotFoundException(new StringBuffer()
                    .append("Form with key '")
                    .append(formKey)
                    .append("' does not exist.")
                    .toString());
            } 
            
            // Yields an empty result that carries every column of the form table.
            query = new StringBuffer()
                .append("select * from ") 
                .append(sdkData.getString("sdk_name"))
                .append(" where 1=2"); 
            sdkData.setQuery(getDataBase(), query.toString()); 
            sdkData.executeQuery(); 
            sdkData.insertRow();
            sdkData.deleteRow();

            tcMapping [] columnNameMap = getColumnNameMap(formData);
            // ORC_KEY is written before the caller's pairs, which are applied afterwards.
            sdkData.setString("ORC_KEY",Long.toString(orcKey));
            for (int i=0; i<formData.length; i++) { 
                String attributeName = columnNameMap[i].name;
                String attributeValue = columnNameMap[i].value;
                // Type 4 columns get Timestamp.valueOf of the text, and an empty or null value is
                // written as "".
                if (sdkData.getDataType(attributeName) == 4) { 
                    if (attributeValue!=null && !attributeValue.equals("")) { 
                        sdkData.setTimestamp(attributeName, Timestamp.valueOf(attributeValue)); 
                    } else { 
                        sdkData.setString(attributeName, ""); 
                    } 
                } else { 
                    sdkData.setString(attributeName, attributeValue); 
                } 
            }             
            // prePopulate receives the form key and the orc key as text, together with the blank
            // row filled so far.
            tcDataSetData dataSetData = prePopulateUtility.prePopulate(Long.toString(formKey), 
                                                          Long.toString(orcKey), 
                                                          sdkData.getDataSetData());
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateProcessForm")); 
            return dataSetData;
        } catch (tcDataSetException tce) { 
            // Only tcDataSetException is translated. The tcProcessNotFoundException and
            // tcFormNotFoundException raised above pass through unchanged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateProcessForm",
                "Error occurred while pre-populating process form."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                "tcFormInstanceOperationsBean/prepopulateProcessForm",
                tce.getMessage()), tce);
            throw new tcAPIException("Error occurred while pre-populating process form.");
        } 
    }
}

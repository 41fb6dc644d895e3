package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcObjectNotFoundException;
import Thor.API.Exceptions.tcOrganizationNotFoundException;
import Thor.API.Operations.tcOrganizationOperationsIntf;
import Thor.API.tcMetaDataSet;
import Thor.API.tcResultSet;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcACP;
import com.selmedor.xl.dataobj.tcACT;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcOrganizationOperationsBean extends tcBaseUtility implements SessionBean, tcOrganizationOperationsIntf {
    private static Logger logger = Logger.getLogger("Xellerate.APIs");

    /**
     * <code>updateOrganizationData()</code> helper method. It
     * gets the update request information, then attempts to update the
     * organization information. If successful, it returns with no errors.
     * Otherwise, the errors and rejections reported while saving are
     * turned into a <code>tcAPIException</code>.
     *
     * @param orgKey - long type, contains org per act_key in act.
     * @param amaoAttributes - <code>tcMapping</code> values holding the
     * column names and their values.
     * @throws tcAPIException if an error occurs during the update or an
     * attribute name is invalid.
     * @throws tcOrganizationNotFoundException if an organization with
     * the orgKey value is not found.
     */
    private void updateOrganizationData(
            long orgKey,
            tcMapping[] amaoAttributes
    ) throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData"));

        tcDataSet oDS = new tcDataSet();
        tcDataSet oATB = new tcDataSet();
        String sQuery;
        try {
            // The row version read here is handed to tcACP, which ties the save to the version
            // current at this read.
            sQuery = "select act_key, act_rowver from act where act_key=" + orgKey;
            oDS.setQuery(getDataBase(), sQuery);
            oDS.executeQuery();
            // A missing organization is reported before any attribute is checked, so an unknown
            // key never reaches validation.
            if (oDS.getRowCount() == 0) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization with key " +
                        "'" + orgKey + "' does not exist.");
            }
//    flow passes here if we have an organization pkey.
            tcACT oACT = new tcACT((tcOrbServerObject) getDataBase(),
                    Long.toString(orgKey),
                    oDS.getByteArray("act_rowver"));
            // Errors are cleared before the receiver is registered so that only errors raised by
            // this save are reported afterwards.
            this.clearErrors();
            oACT.addErrorReceiver(this);

            // The extra column list returned here is appended after act_rowver without a
            // separator, so it is expected to start with its own leading comma or be empty.
            String sNewActVer = oDS.getColumnNames(getDataBase(), "act");
            // The "where 1=2" condition returns no rows; the query runs only so oATB exposes the
            // column names that attribute names are checked against.
            sQuery = "select act_key, parent_key, act_name, act_status, act_cust_type, act_rowver"
                    + sNewActVer + " from act where 1=2";
            oATB.setQuery(getDataBase(), sQuery);
            oATB.executeQuery();

            // Each entry's name is validated against the act columns before any value is set, so
            // an unknown name stops the update with a tcAPIException.
            tcMapping[] amaoNameMapping = getColumnNameMap(amaoAttributes);
            for (int ii = 0; ii < amaoNameMapping.length; ii++) {

                String sCol;
                sCol = amaoNameMapping[ii].name;
                int jj = 0;
                // The column check only throws on the last index, so a name fails only after every
                // column has been compared; if oATB had zero columns the loop body never runs and
                // any name passes this check.
                for (jj = 0; jj < oATB.getColumnCount(); jj++) {
                    if (sCol.equalsIgnoreCase(oATB.getColumnName(jj))) {
                        break;
                    }
                    if (jj == oATB.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "'" + sCol + "' is not a valid attribute name."));

                        throw new tcAPIException("'" + sCol + "' is " +
                                "not a valid attribute name.");
                    }
                }
                // data type 4 marks a timestamp column
                if (oACT.getDataType(sCol) == 4) {
                    // A null or empty value for a timestamp column is stored as an empty string
                    // instead of being parsed, because Timestamp.valueOf would throw on it.
                    if ((amaoNameMapping[ii].value == null) || amaoNameMapping[ii].value.equals("")) {
                        oACT.setString(sCol, "");
                    } else {
                        // Timestamp.valueOf needs the JDBC escape form, for example "2020-01-31
                        // 13:45:00" or "2020-01-31 13:45:00.5"; any other text throws
                        // IllegalArgumentException, which the catch below does not handle.
                        oACT.setTimestamp(sCol, Timestamp.valueOf(amaoNameMapping[ii].value));
                    }
                } else {
                    oACT.setString(sCol, amaoNameMapping[ii].value);
                }
            }
            if (!oACT.save()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = oACT.getErrors();
                maoRejections = oACT.getRejections();
                // The receiver is detached before throwing so the record no longer reports into
                // this bean after the failure.
                oACT.removeErrorReceiver(this);
                // Only the first error is turned into the exception; errors take priority over
                // rejections, and a failed save with neither gives a generic message.
                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating an organization."));

                    throw new tcAPIException("Error occurred while updating an organization.");
                }
            }
            oACT.removeErrorReceiver(this);
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", "Error occurred while updating an organization."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData", tde.getMessage()), tde);
            // A data access failure is rethrown as a generic tcAPIException; the cause is only
            // logged, not chained.
            throw new tcAPIException("Error occurred while updating an organization.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateOrganizationData"));

    }

    /****************************************************************************
     *
     * Removes an object from the objects allowed for an organization.
     * expects orgKey, objKey.
     *
     *****************************************************************************/
    public void removeObjectAllowed(
            long orgKey,
            long objKey)
            throws tcAPIException,
            tcOrganizationNotFoundException,
            tcObjectNotFoundException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));
        String sQuery;
        tcDataSet oTMP = new tcDataSet();
        try {

            /*check whether objKey exists*/
            sQuery = "select obj_key from obj where obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key '" + objKey + "' does not exist."));

                throw new tcObjectNotFoundException("Object with key " + "'" +
                        objKey + "' does not exist.");
            }

            /*check whether orgKey exists*/
            sQuery = "select act_key from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization " +
                        "with key " +
                        "'" + orgKey + "' does not exist.");
            }
            /*check whether the operation has any sense*/

            sQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" +
                    orgKey + " and obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Object with key=" + objKey + " is not already set as an allowed object for " + "Organization with key=" + orgKey));

                throw new tcAPIException("Object with key=" + objKey + " is " +
                        "not already set as an allowed object for" +
                        "Organization with key=" + orgKey);
            }
            // Unlike the update method, this tcACP is built with the bean itself and the receiver
            // is never removed after delete.
            tcACP aACP = new tcACP(this, Long.toString
                    (orgKey),
                    Long.toString(objKey),
                    oTMP.getByteArray("acp_rowver"));

            /*clear an error cache*/
            this.clearErrors();
            aACP.addErrorReceiver(this);

            // A failed delete reports the first error, else the first rejection, else a generic
            // message.
            if (!aACP.delete()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = aACP.getErrors();
                maoRejections = aACP.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));

                    throw new tcAPIException("Error occurred while removing object allowed.");
                }
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", "Error occurred while removing object allowed."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed", tde.getMessage()), tde);
            throw new tcAPIException("Error occurred while removing object " +
                    "allowed.");

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/removeObjectAllowed"));

    }


    /**
     * Updates the attributes of an allowed object for an organization.
     * Only the columns selected from the ACP table (act_key, obj_key,
     * acp_note, acp_self_servicable) are accepted as attribute names.
     *
     * @param orgKey - pass in the primary key for organization.
     * @param objKey - pass in the primary key for object.
     * @param amoValues - pass attribute names and their values.
     * @throws tcAPIException if something happens that is not known to be
     * one of the following.
     * @throws tcOrganizationNotFoundException if the passed organization is
     * not present.
     * @throws tcObjectNotFoundException if the passed object is not present.
     * @throws tcInvalidAttributeException if the passed attribute name
     * is invalid.
     */
    public void updateObjectAllowed(
            long orgKey,
            long objKey,
            Map amoValues
    ) throws tcAPIException, tcOrganizationNotFoundException, tcObjectNotFoundException, tcInvalidAttributeException {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));

        tcDataSet oTMP = new tcDataSet();
        tcDataSet oATB = new tcDataSet();
        String sQuery;

        try {
            /*check whether objKey exists*/
            sQuery = "select obj_key from obj where obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key '" + objKey + "' does not exist."));

                throw new tcObjectNotFoundException("Object with key " + "'" +
                        objKey + "' does not exist.");
            }

            /*check whether orgKey exists*/
            sQuery = "select act_key from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Organization with key '" + orgKey + "' does not exist."));

                throw new tcOrganizationNotFoundException("Organization with " +
                        "key " + "'" +
                        orgKey + "' does not exist.");
            }

            /*check whether the operation has any sense*/
            sQuery = "select act_key, obj_key, acp_rowver from acp where act_key=" +
                    orgKey + " and obj_key=" + objKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (oTMP.isEmpty()) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Object with key=" + objKey + " is not already set as allowed object for " + "Organization with key=" + orgKey));

                throw new tcAPIException("Object with key=" + objKey + " is " +
                        "not already set as allowed object for" +
                        "Organization with key=" + orgKey);
            }
            tcACP aACP = new tcACP(this, Long.toString
                    (orgKey),
                    Long.toString(objKey),
                    oTMP.getByteArray("acp_rowver"));

            /*clear an error cache*/
            this.clearErrors();
            aACP.addErrorReceiver(this);

            /* variable to get column names and their types */
            oATB.setQuery(getDataBase()
                    , "select act_key, obj_key, acp_note, acp_self_servicable from acp where 1=2");
            oATB.executeQuery();

            // The map is turned into mappings first and then into column names, so the names
            // checked are the mapped column names, not the raw map keys.
            tcMapping[] amaoNameMapping = getColumnNameMap(getMapping(amoValues));
            for (int ii = 0; ii < amaoNameMapping.length; ii++) {
                String sCol = amaoNameMapping[ii].name;
                int jj = 0;
                for (jj = 0; jj < oATB.getColumnCount(); jj++) {
                    if (sCol.equalsIgnoreCase(oATB.getColumnName(jj))) {
                        break;
                    }
                    // As above, a name is rejected only after comparing it with all four columns.
                    if (jj == oATB.getColumnCount() - 1) {
                        logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "'" + sCol + "' is not a valid attribute name."));

                        throw new tcInvalidAttributeException("'" + sCol + "' is " +
                                "not a valid attribute name.");
                    }
                }
                // data type 4 marks a timestamp column
                if (aACP.getDataType(sCol) == 4) {
                    // Null or empty timestamp values are stored as an empty string; any other
                    // value must be in Timestamp.valueOf form.
                    if (amaoNameMapping[ii].value != null && !amaoNameMapping[ii].value.equals(""))
                        aACP.setTimestamp(sCol, Timestamp.valueOf(amaoNameMapping[ii].value));
                    else {
                        aACP.setString(sCol, "");
                    }
                } else {
                    aACP.setString(sCol, amaoNameMapping[ii].value);
                }
            }
            if (!aACP.save()) {
                tcError[] maoErrors;
                tcError[] maoRejections;

                maoErrors = aACP.getErrors();
                maoRejections = aACP.getRejections();

                if (maoErrors.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoErrors[0].isCode);
                    e.SetMessage(maoErrors[0].isDescription);
                    e.setSeverity(maoErrors[0].isSeverity);
                    throw e;
                } else if (maoRejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "maoRejections:" + maoRejections[0].isDescription));
                    tcAPIException e = new tcAPIException();
                    e.SetErrorCode(maoRejections[0].isCode);
                    e.SetMessage(maoRejections[0].isDescription);
                    e.setSeverity(maoRejections[0].isSeverity);
                    throw e;
                } else {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));

                    throw new tcAPIException("Error occurred while updating " +
                            "object allowed.");
                }
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", "Error occurred while updating object allowed."));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed", tde.getMessage()), tde);
            throw new tcAPIException("Error occurred while updating object " +
                    "allowed.");
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/updateObjectAllowed"));

    }


    /**
     * The raw data from getObjectsAllowedData is wrapped with metadata from the same database
     * connection before being returned.
     */
    public tcResultSet getObjectsAllowed(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        return (new tcMetaDataSet(getObjectsAllowedData(orgKey), getDataBase()));
    }

/****************************************************************************
 *
 * expects - orgKey.
 * returns the list of allowed objects for an organization
 *
 *****************************************************************************/

    private tcDataSetData getObjectsAllowedData(long orgKey)
            throws tcAPIException, tcOrganizationNotFoundException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

        tcDataSet oDS = new tcDataSet();
        tcDataSet oTMP = new tcDataSet();
        String sQuery;

        try {
            // The alias "count" is only a column label; the check relies on exactly one matching
            // row, so zero rows throw tcOrganizationNotFoundException.
            sQuery = "select act_key as count from act where act_key=" + orgKey;
            oTMP.setQuery(getDataBase(), sQuery);
            oTMP.executeQuery();
            if (!(oTMP.getRowCount() == 1)) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "organization not found with key = " + orgKey));

                throw new tcOrganizationNotFoundException("organization not " +
                        "found with key = " + orgKey);
            }
        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting organization key"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", tde.getMessage()), tde);
            throw new tcAPIException("Error while getting organization key");
        }
        // The join returns one row per allowed object of the organization; an organization with no
        // allowed objects yields an empty result, not an error.
        sQuery = "select " +
                "obj.obj_key, obj.sdk_key, obj.obj_order_for, obj.obj_type, " +
                "obj.obj_allow_multiple, obj.obj_self_request_allowed, " +
                "obj.obj_name, obj.obj_autosave, obj.obj_allowall, " +
                "obj.obj_autolaunch, obj.obj_update, obj.obj_updateby, " +
                "obj.obj_create, obj.obj_createby, obj.obj_rowver, " +
                "obj.obj_note, obj.obj_objadminonly, obj.obj_auto_prepop, " +
                "acp.acp_self_servicable from obj obj, acp acp where " +
                "acp.obj_key=obj.obj_key and acp.act_key=" + orgKey;

        // The existence check and this query run separately, so their failures give different
        // messages.
        try {
            oDS.setQuery(getDataBase(), sQuery);
            oDS.executeQuery();

        } catch (tcDataSetException tde) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", "Error while getting object information"));
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData", tde.getMessage()), tde);
            throw new tcAPIException("Error while getting object information");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOrganizationOperationsBean/getObjectsAllowedData"));

        return (oDS.getDataSetData());
    }

}

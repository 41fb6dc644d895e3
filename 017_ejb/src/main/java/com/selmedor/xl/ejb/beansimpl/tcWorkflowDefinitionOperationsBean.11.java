package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcProcessNotFoundException;
import Thor.API.Operations.tcWorkflowDefinitionOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.APIUtils;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcPUG;
import com.selmedor.xl.dataobj.tcUSR;
import com.selmedor.xl.dataobj.util.tcAttributeSource;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;
import java.util.Vector;
import javax.ejb.SessionBean;

/**
 * Session bean for workflow definitions: per-workflow administrator groups (pug rows keyed by
 * pkg_key and ugp_key), the edit permission check, and attribute and column lookups used for
 * trusted source reconciliation mapping.
 */
public class tcWorkflowDefinitionOperationsBean extends tcBaseUtility implements SessionBean, tcWorkflowDefinitionOperationsIntf {
    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    // True if any of the current user's groups may insert, update and delete the workflow data objects.
    public boolean isWorkflowUpdatePermitted() throws tcAPIException {
        tcDataSet resultSet;

        try {
            // The group keys come from the caller's own memberships, so the answer is always about
            // the logged-in user and never about another user.
            ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            // The group filter is appended after the subquery, so the permission rows are limited
            // to the current user's groups.
            String query = new StringBuffer().append("select SEL_INSERT_ALLOW, SEL_UPDATE_ALLOW, SEL_DELETE_ALLOW from SEL where DOB_KEY in (select dob_key from dob where dob_name in ('com.selmedor.xl.dataobj.tcPKG','com.selmedor.xl.dataobj.tcTOS','com.selmedor.xl.dataobj.tcMIL','com.selmedor.xl.dataobj.tcRSC','com.selmedor.xl.dataobj.tcRML','com.selmedor.xl.dataobj.tcMAV','com.selmedor.xl.dataobj.tcMST','com.selmedor.xl.dataobj.tcRGM','com.selmedor.xl.dataobj.tcMEV','com.selmedor.xl.dataobj.tcDEP','com.selmedor.xl.dataobj.tcUNM','com.selmedor.xl.dataobj.tcRVM'))").append(APIUtils.getInClause(groupKeys, "ugp_key")).toString();
            resultSet = new tcDataSet();
            resultSet.setQuery(getDataBase(), query);
            resultSet.executeQuery();
            boolean permitflag = false;
            int i = 0;
            // The loop does not stop at the first match, so the result is true if any row of any
            // of the user's groups qualifies. With no rows the method returns false.
            while (i < resultSet.getRowCount()) {
                resultSet.goToRow(i);
                String insertPermit = resultSet.getString("SEL_INSERT_ALLOW");
                String updatePermit = resultSet.getString("SEL_UPDATE_ALLOW");
                String deletePermit = resultSet.getString("SEL_DELETE_ALLOW");
                // Permission needs all three flags equal to "1" on one SEL row. Flags split across
                // rows, say insert on one row and update plus delete on another, do not combine. A
                // null flag counts as not allowed.
                if ((insertPermit != null) && (insertPermit.equals("1")) && (updatePermit != null) && (updatePermit.equals("1")) && (deletePermit != null) && (deletePermit.equals("1"))) {
                    permitflag = true;
                }
                i++;
            }
            return permitflag;
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
                    "Error occurred while retrieving permissions for workflow update"));
            throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
        } catch (tcDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
                    "Error occurred while retrieving permissions for workflow update"));
            throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
        } catch (tcClientDataAccessException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/isWorkflowUpdatePermitted",
                    "Error occurred while retrieving permissions for workflow update"));
            throw new tcAPIException("Error occurred while retrieving permissions for workflow update");
        }
    }

    /**
     * insertAllow and deleteAllow are matched to groupKeys by index and must be at least as long
     * as groupKeys, or the loop throws ArrayIndexOutOfBoundsException. Processing stops at the
     * first group that throws.
     */
    public void addAdministrators(long processKey, long[] groupKeys, boolean[] insertAllow, boolean[] deleteAllow) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            addAdministrator(processKey, groupKeys[i], insertAllow[i], deleteAllow[i]);
        }
    }

    public void addAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));

        Object obj = null;

        String insertAllow = "0";
        String deleteAllow = "0";

        if (insertAllowed) {
            insertAllow = "1";
        }

        if (deleteAllowed) {
            deleteAllow = "1";
        }

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();

            // The workflow is checked before the group, so if both keys are missing the caller
            // gets tcProcessNotFoundException.
            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet groupDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            groupDataSet.setQuery(getDataBase(), query);
            groupDataSet.executeQuery();
            if (groupDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        new StringBuffer().append("Group with key: ").append(adminKey).append(" is not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key: ").append(adminKey).append(" is not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator", e.getMessage()), e);
        }

        // No pug row is read first, so an empty row version is passed. updateAdministrator and
        // removeAdministrator instead pass the stored pug_rowver.
        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), new byte[0]);

        pugObject.addErrorReceiver(this);

        // insertAllowed is stored in pug_write. Both flags are kept as the strings "1" and "0",
        // not as booleans.
        pugObject.setString("pug_write", insertAllow);
        pugObject.setString("pug_delete", deleteAllow);

        if (!pugObject.save()) {
            // When save fails with no error recorded, the tcAPIException carries no message.
            if (pugObject.getErrors().length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator",
                        "Error while adding Administrator"));
                throw new tcAPIException("Error while adding Administrator");
            } else {
                throw new tcAPIException();
            }
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/addAdministrator"));
    }


    /**
     * Groups are removed one at a time in array order, and processing stops at the first group
     * that throws.
     */
    public void removeAdministrators(long processKey, long[] groupKeys) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            removeAdministrator(processKey, groupKeys[i]);
        }
    }

    public void removeAdministrator(long processKey, long adminKey) throws tcAPIException, tcAdminNotFoundException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));
        byte[] pugRowver = new byte[0];
        Object obj = null;

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();
            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet ugpDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            ugpDataSet.setQuery(getDataBase(), query);
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("Group with key ").append(adminKey).append(" not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key ").append(adminKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
        }

        // The current pug_rowver is read so the delete carries the stored row version. A missing
        // link between the workflow and the group raises tcAPIException here. updateAdministrator
        // raises tcAdminNotFoundException for the same case.
        try {
            tcDataSet pugDataSet = new tcDataSet();
            pugDataSet.setQuery(getDataBase(), new StringBuffer().append("SELECT pug_rowver FROM pug pug WHERE pug.pkg_key=").append(processKey).append(" and pug.ugp_key=").append(adminKey).toString());
            pugDataSet.executeQuery();

            if (pugDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        "Workflow with supplied key value doesn't exist"));
                throw new tcAPIException("Workflow with supplied key value doesn't exist");
            }

            pugRowver = pugDataSet.getByteArray("pug_rowver");
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                    "Error occurred while searching database with given workflow key"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator", e.getMessage()), e);
            // A dataset error in this lookup is rethrown as tcAPIException.
            throw new tcAPIException("Error occurred while searching database with given workflow key");
        }

        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), pugRowver);

        pugObject.addErrorReceiver(this);

        // Only the first error or the first rejection is passed on. Errors take precedence over
        // rejections. The code, description and severity are copied into the exception so callers
        // see the data object's own reason.
        if (!pugObject.delete()) {
            tcError[] maoErrors = pugObject.getErrors();
            tcError[] maoRejections = pugObject.getRejections();

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                        new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            }

            // Reached when delete fails with no error or rejection recorded.
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator",
                    "Error while deleting Administrator"));
            throw new tcAPIException("Error while deleting Administrator");
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/removeAdministrator"));
    }

    /**
     * insertAllowed and deleteAllowed are matched to groupKeys by index and must be at least as
     * long as groupKeys.
     */
    public void updateAdministrators(long processKey, long[] groupKeys, boolean[] insertAllowed, boolean[] deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        for (int i = 0; i < groupKeys.length; i++) {
            updateAdministrator(processKey, groupKeys[i], insertAllowed[i], deleteAllowed[i]);
        }
    }

    /**
     * Only updates an existing assignment. A group not yet linked to the workflow raises
     * tcAdminNotFoundException, so use addAdministrator for new links.
     */
    public void updateAdministrator(long processKey, long adminKey, boolean insertAllowed, boolean deleteAllowed) throws tcAdminNotFoundException, tcAPIException, tcProcessNotFoundException, tcGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator"));
        byte[] pugRowver = new byte[0];

        Object obj = null;

        String insert = "0";
        String delete = "0";

        if (insertAllowed) {
            insert = "1";
        }

        if (deleteAllowed) {
            delete = "1";
        }

        try {
            tcDataSet pkgDataSet = new tcDataSet();
            String query = new StringBuffer().append("select pkg_key, pkg_rowver as RowVersion from pkg where pkg_key=").append(processKey).toString();
            pkgDataSet.setQuery(getDataBase(), query);
            pkgDataSet.executeQuery();

            if (pkgDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString()));
                throw new tcProcessNotFoundException(new StringBuffer().append("Workflow with key ").append(processKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        obj = null;
        try {
            tcDataSet ugpDataSet = new tcDataSet();
            String query = new StringBuffer().append("select ugp_key, ugp_rowver as RowVersion from ugp where ugp_key=").append(adminKey).toString();
            ugpDataSet.setQuery(getDataBase(), query);
            ugpDataSet.executeQuery();
            if (ugpDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Group with key: ").append(adminKey).append(" not present").toString()));
                throw new tcGroupNotFoundException(new StringBuffer().append("Group with key: ").append(adminKey).append(" not present").toString());
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        obj = null;
        // The stored row version is read before the save so the tcPUG object refers to the
        // existing row.
        try {
            tcDataSet pugDataSet = new tcDataSet();
            String query = new StringBuffer().append("SELECT pug.pug_rowver FROM pug WHERE pug.pkg_key=").append(processKey).append(" and pug.ugp_key=").append(adminKey).toString();
            pugDataSet.setQuery(getDataBase(), query);
            pugDataSet.executeQuery();
            if (pugDataSet.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("Admin with key: ").append(adminKey).append(" is not assigned to the given workflow").toString()));
                throw new tcAdminNotFoundException(new StringBuffer().append("Admin with key: ").append(adminKey).append(" is not assigned to the given workflow").toString());
            } else {
                pugRowver = pugDataSet.getByteArray("pug_rowver");
            }
        } catch (tcDataSetException e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator", e.getMessage()), e);
        }

        tcPUG pugObject = new tcPUG(this, Long.toString(processKey), Long.toString(adminKey), pugRowver);

        pugObject.addErrorReceiver(this);
        // As in addAdministrator, insertAllowed goes to pug_write and deleteAllowed goes to
        // pug_delete, stored as "1" or "0".
        pugObject.setString("pug_write", insert);
        pugObject.setString("pug_delete", delete);

        // Failure reporting follows removeAdministrator: the first error, else the first
        // rejection, else a generic message.
        if (!pugObject.save()) {
            tcError[] maoErrors = pugObject.getErrors();
            tcError[] maoRejections = pugObject.getRejections();

            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("maoErrors:").append(maoErrors[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoErrors[0].isCode);
                e.SetMessage(maoErrors[0].isDescription);
                e.setSeverity(maoErrors[0].isSeverity);
                throw e;
            }

            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                        new StringBuffer().append("maoRejections:").append(maoRejections[0].isDescription).toString()));
                tcAPIException e = new tcAPIException();
                e.SetErrorCode(maoRejections[0].isCode);
                e.SetMessage(maoRejections[0].isDescription);
                e.setSeverity(maoRejections[0].isSeverity);
                throw e;
            }

            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator",
                    "Error while updating Administrator"));
            throw new tcAPIException("Error while updating Administrator");
        }

        pugObject.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcWorkflowDefinitionOperationsBean/updateAdministrator"));
    }

    /**
     * This method is used to get a list of User profile attributes.
     *
     * @return A list of the User profile attribute
     * @throws tcAPIException If it fails to retrieve information from the database
     */
    public Vector getUserAttributesForTrustedSourceReconMapping() throws tcAPIException {
        // Returns the attribute source list registered under "User Profile Data". Any exception,
        // including a runtime one, becomes tcAPIException, and the cause is not logged.
        Vector srcData = null;
        try {
            srcData = new tcAttributeSource(getDataBase()).getAttributeSrcData("User Profile Data");
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getUserAttributesForTrustedSourceReconMapping",
                    "Error occurred while getting user attributes"));
            throw new tcAPIException("Error occurred while retrieving user attributes");
        }
        return srcData;
    }

    /**
     * This method is used to get a list of organization attributes.
     *
     * @return A list of the organization attributes
     * @throws tcAPIException If it fails to retrieve information from the database
     */
    public Vector getOrgAttributesForTrustedSourceReconMapping() throws tcAPIException {
        // Despite the method name, the list is read from the "Request Target Information" source.
        // Any exception becomes tcAPIException.
        Vector srcData = null;

        try {
            srcData = new tcAttributeSource(getDataBase()).getAttributeSrcData("Request Target Information");
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getOrgAttributesForTrustedSourceReconMapping",
                    "Error occurred while getting organization attributes"));
            throw new tcAPIException("Error occurred while retrieving organization attributes");
        }
        return srcData;
    }

    /**
     * This method is used to get the database column length of a given column name.
     *
     * @param tableName  Name of the table in the database
     * @param columnName Name of the column in the table
     * @return The column size, or "0" if the column is not found
     * @throws tcAPIException If it is unable to retrieve information from the database
     */
    public String getColumnLength(String tableName, String columnName) throws tcAPIException {
        // The size is returned as a string, and "0" means no matching column. For a column
        // declared with size 80 the result is "80".
        String colLength = "0";
        try {
            tcDataSet dataSet = new tcDataSet();
            // The table name is upper-cased for the metadata lookup, and "%" fetches every column
            // of that table. A null tableName throws NullPointerException, which the catch below
            // turns into tcAPIException.
            dataSet.setDataSetData(getDataBase().getColumns(null, null, tableName.toUpperCase(), "%"));
            int flag = 0;
            int i = 0;
            // The column name is compared case-insensitively, and the first matching row wins.
            while ((i < dataSet.getRowCount()) && (flag == 0)) {
                dataSet.goToRow(i);
                if (columnName.equalsIgnoreCase(dataSet.getString("column_name"))) {
                    flag = 1;
                    colLength = dataSet.getString("column_size");
                }
                i++;
            }
            return colLength;
        } catch (Exception e) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcWorkflowDefinitionOperationsBean/getColumnLength",
                    "Error occurred while getting column length"));
            throw new tcAPIException("Error occurred while retrieving column length");
        }

    }

}

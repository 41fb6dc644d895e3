package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcRequestCommentInvalidException;
import Thor.API.Exceptions.tcRequestGroupInvalidException;
import Thor.API.Exceptions.tcRequestNotFoundException;
import Thor.API.Exceptions.tcRequestOrganizationInvalidException;
import Thor.API.Operations.tcRequestOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcRQA;
import com.selmedor.xl.dataobj.tcRQC;
import com.selmedor.xl.dataobj.tcRUG;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.util.logging.LoggerMessages;
import javax.ejb.SessionBean;

/**
 * Session bean behind tcRequestOperationsIntf. Every method first confirms each key with its own
 * query and throws a typed exception naming the missing key. Only after all checks pass does it
 * build the data object and save or delete it.
 */
public class tcRequestOperationsBean extends tcBaseUtility implements SessionBean, tcRequestOperationsIntf
{
    /**
     * One logger shared by all bean instances. Each method logs entry at debug level, exit only on
     * success, and every failure at error level before throwing.
     */
    static Logger reqLogger = Logger.getLogger("Xellerate.Requests");

    /**
     * Removes the link between a request and an organization. The request is checked first, then
     * the organization, then the link, so a caller passing two bad keys gets
     * tcRequestNotFoundException.
     */
    public void removeRequestOrganization(long reqKey, long orgKey) throws tcAPIException, tcRequestNotFoundException,
            tcRequestOrganizationInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeRequestOrganization"));
        tcDataSet rowToDelete = new tcDataSet();
        tcRQA deleteObj = null;

        try
        {
            //first check data key parameter, is it valid
            String query = "select req_key from req where req_key=" + reqKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();
            if (rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select act_key from act where act_key=" + orgKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();
            if(rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Organization with key '" + orgKey + "' does not exist."));
                throw new tcRequestOrganizationInvalidException("Organization with key '" + orgKey + "' does not exist.");
            }

            // A missing organization and a missing link both raise
            // tcRequestOrganizationInvalidException; only the message tells them apart.
            query = "select req_key, act_key, rqa_rowver from rqa where req_key=" + reqKey + " and act_key=" + orgKey;
            rowToDelete.setQuery(getDataBase(), query);
            rowToDelete.executeQuery();

            //If we don't have a single record we cannot perform the delete operation
            if (rowToDelete.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Request with key '" + reqKey + "' for organization with key '" + orgKey +
                                                          "' does not exist."));
                throw new tcRequestOrganizationInvalidException("Request with key '" + reqKey + "' for organization with key '" +
                                                                orgKey + "' does not exist.");
            }

            // The rqa_rowver read by the last query is handed over with both keys, so the query
            // must keep selecting that column by that name. rowToDelete was reused for all three
            // queries, and getByteArray reads from the last one.
            deleteObj = new tcRQA(this, Long.toString(reqKey), Long.toString(orgKey), rowToDelete.getByteArray("rqa_rowver"));
            clearErrors();

            // The receiver is attached after clearErrors and detached on both the failure and the
            // success path. On failure it is detached only after the errors and rejections have
            // been read.
            deleteObj.addErrorReceiver(this);
            if (deleteObj.delete() == false)
            {
                tcError[] errors = deleteObj.getErrors();
                tcError[] rejections = deleteObj.getRejections();
                deleteObj.removeErrorReceiver(this);

                // Errors are checked before rejections, so when both are present the caller sees
                // only the errors message. A failed delete with neither gets the generic message
                // below.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeRequestOrganization",
                                                              "Encountered Errors while deleting record"));
                    throw new tcAPIException("Encountered Errors while deleting record");
                }
                if (rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeRequestOrganization",
                                                              "Encountered Rejections while deleting record"));
                    throw new tcAPIException("Encountered Rejections while deleting record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                          "Error occurred while removing request for organization."));
                throw new tcAPIException("Error occurred while removing request for organization.");
            }
            deleteObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeRequestOrganization"));
        }
        catch (tcDataSetException e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                      "Error occurred while removing a request with key '" + reqKey + "' for organization with key '" +
                                                      orgKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeRequestOrganization",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while removing a request with key '" + reqKey + "' for organization with key '" + orgKey +
                                     "'.");
        }
    }

    /**
     * Adds a comment to a request. The request is checked before the type, and only the type is
     * validated; the comment text is stored as given.
     */
    public void addRequestComment(long reqKey, String comment, String type) throws tcAPIException, tcRequestNotFoundException,
            tcRequestCommentInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addRequestComment"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRQC addObj = null;

        try
        {
            //first check data key parameter, is it valid
            String query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            // quotes in the comment type are doubled so it stays inside the SQL literal
            String escapedType = type == null ? null : type.replace("'", "''");
            // The type must equal an lkv_encoded value of the 'Lookup.Request Comments.Type'
            // lookup exactly. A type of ab'c is sent as lkv_encoded='ab''c' and matches a stored
            // ab'c. A null type becomes the text null inside the quotes, so it passes only if that
            // text is a stored value.
            query = "select lkv_encoded from lku lku, lkv lkv where lku.lku_key=lkv.lku_key and lku_type_string_key='Lookup.Request Comments.Type' and lkv_encoded='" + escapedType + "'";
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if(rowToAdd.getRowCount() == 0)
            {
              	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment", "Comment type '" + type + "' is invalid."));
                throw new tcRequestCommentInvalidException("Comment type '" + type + "' is invalid.");
            }
            
            addObj = new tcRQC(this, null , new byte[0]);
            clearErrors();

            addObj.addErrorReceiver(this);
            // The request key is set as a field here rather than passed to the constructor, which
            // got null and an empty byte array.
            addObj.setString("req_key", Long.toString(reqKey));
            addObj.setString("rqc_comment", comment);
            // The stored type is the caller's raw string, not escapedType. The doubled quotes
            // exist only for the lookup query above.
            addObj.setString("rqc_type", type);
            
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                tcError[] rejections = addObj.getRejections();
                addObj.removeErrorReceiver(this);

                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addRequestComment",
                                                              "Encountered Errors while saving record"));
                    throw new tcAPIException("Encountered Errors while saving record");
                }
                if (rejections.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addRequestComment",
                                                              "Encountered Rejections while saving record"));
                    throw new tcAPIException("Encountered Rejections while saving record");
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                          "Error occurred while adding comment to request."));
                throw new tcAPIException("Error occurred while adding comment to request.");
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addRequestComment"));
        }
        catch (tcDataSetException e)
        {
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                      "Error occurred while adding a comment to request with key '" + reqKey + "'."));
            reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addRequestComment",
                                                      e.getMessage()), e);
            throw new tcAPIException("Error occurred while adding a comment to request with key '" + reqKey + "'.");
        }
    }

    /**
     * Grants a user group administrative rights on a request, with write and delete flags. The
     * group is checked before the request, the reverse of removeRequestOrganization, so with both
     * keys bad the caller gets tcGroupNotFoundException.
     */
    public void addAdministrativeGroup(long reqKey, long grpKey, boolean write, boolean delete) throws tcAPIException,
            tcGroupNotFoundException, tcRequestNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRUG addObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            // A group can be added to a request only once. A second add of the same pair fails
            // with a plain tcAPIException, not one of the specific types declared on the method.
            if(rowToAdd.getRowCount() > 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "Group with key '" + grpKey + "' has already been added to request with key '" + reqKey + "'."));
                throw new tcAPIException("Group with key '" + grpKey + "' has already been added to request with key '" + reqKey + "'.");
            }
            
            // No rug row exists for this pair at this point, as checked just above, so no row
            // version is passed.
            addObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), null);
            clearErrors();

            addObj.addErrorReceiver(this);
            // Both flags are always written, as the strings 1 and 0.
            if (write == true)
            {
                addObj.setString("rug_write", "1");
            }
            else
            {
                addObj.setString("rug_write", "0");
            }
            if (delete == true)
            {
                addObj.setString("rug_delete", "1");
            }
            else
            {
                addObj.setString("rug_delete", "0");
            }
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                addObj.getRejections();
                addObj.removeErrorReceiver(this);
                // Only the first error's isDescription is used, as both log text and exception
                // message. When there are no errors the exception carries no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/addAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                    "Error occurred while adding user group with key '" + grpKey + "' to request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/addAdministrativeGroup",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while adding user group with key '" + grpKey +
                                     "' to request with key '" + reqKey + "'.");
        }
    }

    /**
     * Changes the write and delete flags of a group already added to a request. The check order
     * matches addAdministrativeGroup, but here a missing link is the error and raises
     * tcAdminNotFoundException. Both flags are overwritten, so a caller changing one must pass the
     * current value of the other.
     */
    public void updateAdministrativeGroup(long reqKey, long grpKey, boolean write, boolean delete) throws tcAPIException,
            tcAdminNotFoundException, tcGroupNotFoundException, tcRequestNotFoundException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup"));
        tcDataSet rowToAdd = new tcDataSet();
        tcRUG addObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if (rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key, rug_rowver from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToAdd.setQuery(getDataBase(), query);
            rowToAdd.executeQuery();
            if(rowToAdd.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'."));
                throw new tcAdminNotFoundException("User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'.");
            }
            
            // The rug_rowver of the row found above is passed here, where addAdministrativeGroup
            // passes null because no row exists yet.
            addObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), rowToAdd.getByteArray("rug_rowver"));
            clearErrors();

            addObj.addErrorReceiver(this);
            if (write)
            {
                addObj.setString("rug_write", "1");
            }
            else
            {
                addObj.setString("rug_write", "0");
            }
            if (delete)
            {
                addObj.setString("rug_delete", "1");
            }
            else
            {
                addObj.setString("rug_delete", "0");
            }
            if (addObj.save() == false)
            {
                tcError[] errors = addObj.getErrors();
                addObj.getRejections();
                addObj.removeErrorReceiver(this);
                // Same failure handling as in addAdministrativeGroup: the first error's
                // description or an exception with no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/updateAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            addObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                    "Error occurred while updating user group with key '" + grpKey + "' for request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/updateAdministrativeGroup",
                    e.getMessage()), e);
            throw new tcAPIException("Error occurred while updating user group with key '" + grpKey +
                                     "' for request with key '" + reqKey + "'.");
        }
    }

    /**
     * Removes a group from a request. The checks run in the same order as
     * updateAdministrativeGroup, and a group not added to the request raises
     * tcAdminNotFoundException.
     */
    public void removeAdministrativeGroup(long reqKey, long grpKey) throws tcAPIException, tcAdminNotFoundException,
            tcGroupNotFoundException, tcRequestNotFoundException, tcRequestGroupInvalidException
    {
        reqLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup"));
        tcDataSet rowToRemove = new tcDataSet();
        tcRUG removeObj = null;

        try
        {
            //first check data key parameter, is it valid and if the user group exists
            String query = "select ugp_key from ugp where ugp_key=" + grpKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if (rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' does not exist."));
                throw new tcGroupNotFoundException("User group with key '" + grpKey + "' does not exist.");
            }

            query = "select req_key from req where req_key=" + reqKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if (rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "Request with key '" + reqKey + "' does not exist."));
                throw new tcRequestNotFoundException("Request with key '" + reqKey + "' does not exist.");
            }
            
            query = "select req_key, ugp_key, rug_rowver from rug where req_key=" + reqKey + " and ugp_key=" + grpKey;
            rowToRemove.setQuery(getDataBase(), query);
            rowToRemove.executeQuery();
            if(rowToRemove.getRowCount() == 0)
            {
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'."));
                throw new tcAdminNotFoundException("User group with key '" + grpKey + "' has not been added to request with key '" + reqKey + "'.");
            }
            
            removeObj = new tcRUG(this, Long.toString(reqKey), Long.toString(grpKey), rowToRemove.getByteArray("rug_rowver"));

            clearErrors();

            removeObj.addErrorReceiver(this);
            if (removeObj.delete() == false)
            {
                tcError[] errors = removeObj.getErrors();
                removeObj.getRejections();
                removeObj.removeErrorReceiver(this);
                // Same failure handling as the other group methods: the first error's description
                // or an exception with no message.
                if (errors.length > 0)
                {
                    reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                                                              "tcRequestOperationsBean/removeAdministrativeGroup",
                                                              "maoErrors:" + errors[0].isDescription));
                    throw new tcAPIException(errors[0].isDescription);
                }
                reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup",
                                                          "maoErrors"));
                throw new tcAPIException();
            }
            removeObj.removeErrorReceiver(this);
            reqLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup"));
        }
        catch (tcDataSetException e)
        {
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup", 
            "Error occurred while deleting user group with key '" + grpKey + "' for request with key '" + reqKey + "'."));
        	reqLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestOperationsBean/removeAdministrativeGroup", 
            e.getMessage()), e);
            throw new tcAPIException("Error occurred while deleting user group with key '" + grpKey +
                                     "' for request with key '" + reqKey + "'.");
        }
    }
}

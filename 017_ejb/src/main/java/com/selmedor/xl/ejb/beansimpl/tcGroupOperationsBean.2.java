package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Base.tcBaseUtility;
import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcDuplicateGroupException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcInvalidAttributeException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;
import Thor.API.Operations.tcGroupOperationsIntf;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcClientDataAccessException;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcUGP;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.api.tcMapping;
import com.selmedor.xl.orb.dataaccess.tcDataAccessException;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.sql.Timestamp;
import java.util.Map;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends tcBaseUtility implements SessionBean,
                                                                    tcGroupOperationsIntf {

    static {

      // Every instance logs to the shared API category.
      apiLogger = Logger.getLogger("Xellerate.APIs");
    }

    /**
     * Adds one user to a group after checking that both exist and that the user is not already a
     * member. Existence failures raise the specific not-found exceptions, and data set failures
     * become tcAPIException.
     */
    public void addMemberUser(long groupKey, long userKey) throws tcAPIException,
        tcGroupNotFoundException,
        tcUserNotFoundException {
        try {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            ds.setQuery(this.getDataBase(),
                        "select usr_key from usr where " + "usr_key=" + userKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "User Not Found"));
                throw new tcUserNotFoundException();
            }
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        //verify if user is already a member
        try {
            tcDataSet usrExist = new tcDataSet();
            usrExist.setQuery(this.getDataBase(),
                              "select count(*) as Count from usg where usg.usr_key =" +
                              userKey + " and usg.ugp_key= " + groupKey);
            usrExist.executeQuery();
            // The count query always returns one row, so a result above zero means the pair
            // already exists in usg; duplicates are rejected rather than ignored.
            if (usrExist.getInt("Count") > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "User is already a part of the group"));
                throw new tcAPIException(
                        "Error occurred while adding Member User.User is already a part of the group");
            }
        } catch (tcDataSetException ae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    ae.getMessage()), ae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        // make a tcUSG instance
        tcUSG usg = new tcUSG((tcOrbServerObject)this.getDataBase(),Long.toString(userKey),
	                          Long.toString(groupKey), new byte[0]);
        //receive rejections and errors
        usg.addErrorReceiver(this);
	long requestorKey = 0;
	try {
	    // The session user is read as a numeric key for the audit reason; a non-numeric value
	    // fails the call before anything is saved.
	    requestorKey = Long.parseLong(getDataBase().getUser());
	} catch (Exception e) {
	    throw new tcAPIException(e.getMessage());
	}


	AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());
	// push the reason
	auditEngine.pushReason("API",requestorKey);
        // save the data object
        if (!usg.save()) {
	    auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = usg.getErrors();
            tcError[] maoRejections = usg.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUser",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUser",
                    "Error occurred while adding Member User"));
            // Reached when save failed yet reported neither an error nor a rejection.
            throw new tcAPIException("Error occurred while adding Member User");
        }
	auditEngine.popReason();
        usg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addMemberUser"));
    }

    /**
     * Adds several users to one group as a single unit: every key must exist and none may already
     * be a member, otherwise nothing is written.
     */
    public void addMemberUsers(long groupKey, long[] userKeys) throws tcAPIException,
        tcGroupNotFoundException, tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/addMemberUsers"));
        tcDataSet ds = new tcDataSet();
        StringBuffer query = new StringBuffer();
        StringBuffer keyValues = new StringBuffer();

        //validations
        try {
            // check that group is valid
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            //check that we have user keys to add
            if (userKeys.length == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "No users to add"));
                throw new tcUserNotFoundException("No users to add");
            }

            // check that users are valid
            keyValues.append(userKeys[0]);
            for (int i = 1; i < userKeys.length; i++) {
                keyValues.append(", ");
                keyValues.append(userKeys[i]);
            }

            query.append("select usr_key as usrKey ");
            query.append("from usr where usr_key in(");
            query.append(keyValues.toString());
            query.append(")");

            ds.setQuery(this.getDataBase(),
                        query.toString());

            ds.executeQuery();
            // A count below the number of keys means at least one key has no user. Duplicate keys
            // also fail here: keys 5, 5 match one row, and 1 is not 2.
            if (ds.getRowCount() != userKeys.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "one or more user keys are not correct."));
                throw new tcUserNotFoundException("one or more user keys are not correct.");
            }

            // check if user is already a part of the group
            query.setLength(0);
            query.append("select usr_key as usrKey ");
            query.append("from usg where usr_key in(");
            query.append(keyValues.toString());
            query.append(") and usg.ugp_key= " + groupKey);
            ds.setQuery(this.getDataBase(),
                        query.toString());

            ds.executeQuery();

            // Any existing membership among the keys rejects the whole batch before anything is
            // written.
            if (ds.getRowCount()>0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        "one or more user keys is already a member of the group."));
                throw new tcAPIException(
                        "one or more user is already a member of the group.");
            }
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    "Error occurred while adding Member User"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while adding Member User");
        }
        long requestorKey = 0;
        try {
            requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }


        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        // add member users
        try {
            // All inserts share one transaction so a failure on any user rolls back the ones
            // already saved; commit happens only after every user saved.
            this.getDataBase().startTransaction(true);
            for (int i = 0; i < userKeys.length; i++) {
                // The cursor moves through the rows of the last validation query, which matched
                // users already in the group and so is empty here; the position is not read by the
                // loop body.
                ds.goToRow(i);

                tcUSG usg = new tcUSG((tcOrbServerObject) this.getDataBase(),
                                      Long.toString(userKeys[i]),
                                      Long.toString(groupKey), new byte[0]);
                // clear errors left from the previous user
                this.clearErrors();
                //receive rejections and errors
                usg.addErrorReceiver(this);
                // push the reason
                auditEngine.pushReason("API", requestorKey);
                // save the data object
                if (!usg.save()) {
	                auditEngine.popReason();
                    // get errors and rejections from the data object
                    tcError[] maoErrors = usg.getErrors();
                    tcError[] maoRejections = usg.getRejections();
                    usg.removeErrorReceiver(this);
                    // Rollback runs before the exceptions below are thrown, so no partial
                    // membership survives a rejected or failed save.
                    if (this.getDataBase().isUserTransaction()) {
                        this.getDataBase().rollbackTransaction();
                    }
                    // if there is at least one error report it back to caller
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/addMemberUsers",
                                "maoErrors:" +
                                maoErrors[0].isDescription));
                        throw new tcAPIException(maoErrors[0].isDescription);
                    }
                    // error the client if data object rejected the input
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/addMemberUsers",
                                "maoRejections:" +
                                maoRejections[0].isDescription));
                        throw new tcAPIException(maoRejections[0].isDescription);
                    }
                    apiLogger.error(LoggerMessages.getMessage(
                            "ErrorMethodDebug",
                            "tcGroupOperationsBean/addMemberUsers",
                            "Error occurred while adding Member User " +
                            userKeys[i]));
                    throw new tcAPIException("Error occurred while adding Member User " +
                                           userKeys[i]);
                }
	            auditEngine.popReason();
                usg.removeErrorReceiver(this);
            }
            if (this.getDataBase().isUserTransaction()) {
                this.getDataBase().commitTransaction();
            }
        } catch (tcDataAccessException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    ex.getMessage()), ex);
            throw new tcAPIException(ex.toString());
        } catch (tcClientDataAccessException ex) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    ex.getMessage()), ex);
            throw new tcAPIException(ex.toString());
        } catch (tcDataSetException ex) {
            try {
                if (this.getDataBase().isUserTransaction()) {
                    this.getDataBase().rollbackTransaction();
                }
            } catch (tcDataAccessException ex1) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        ex1.getMessage()), ex1);
                throw new tcAPIException(ex1.toString());
            } catch (tcClientDataAccessException ex1) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/addMemberUsers",
                        ex1.getMessage()), ex1);
                throw new tcAPIException(ex1.toString());
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/addMemberUsers",
                    "Error occurred while adding Member User."));
            throw new tcAPIException("Error occurred while adding Member User.");
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/addMemberUsers"));
    }

    /**
     * Converts the attribute map to mappings and delegates to the private overload; returns the
     * key of the new group.
     */
    public long createGroup(Map attr) throws tcAPIException,
                                             tcDuplicateGroupException,
                                             tcInvalidAttributeException {
        return createGroup(getMapping(attr));

    }


    /**
     * Creates a group from column name mappings. The key is generated on save, so supplying
     * ugp_key is refused.
     */
    private long createGroup(tcMapping[] maoAttributesList) throws tcAPIException,
            tcDuplicateGroupException, tcInvalidAttributeException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/createGroup"));
        tcMapping[] maoAttributes = getColumnNameMap(maoAttributesList);
        tcUGP ugp = new tcUGP((tcOrbServerObject)this.getDataBase(),null,new byte[0]);

        this.clearErrors();
        // receive errors and rejections
        ugp.addErrorReceiver(this);

        // populate the data object
        for (int i = 0; i < maoAttributes.length; i++) {
            // check if someone is trying to provide the Groups.Key. throw an exception
            if (maoAttributes[i].name.equals("ugp_key")) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "Cannot provide Groups.Key"));
                throw new tcInvalidAttributeException(
                        "Cannot provide Groups.Key");
            }
            // timestamp columns are parsed from their string value
            if (ugp.getDataType(maoAttributes[i].name) == 4) {
                if ((maoAttributes[i].value == null) ||
                    (maoAttributes[i].value.equals(""))) {
                    ugp.setString(maoAttributes[i].name, "");
                } else
                    ugp.setTimestamp(maoAttributes[i].name,
                                     Timestamp.valueOf(maoAttributes[i]
                        .value));
            } else
                ugp.setString(maoAttributes[i].name, maoAttributes[i].value);
        }
        ugp.addErrorReceiver(this);

        long requestorKey = 0;
        try {
            requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        auditEngine.pushReason("API", requestorKey);
        // save the data object
        if (!ugp.save()) {
	        auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = ugp.getErrors();
            tcError[] maoRejections = ugp.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                // A duplicate name error is looked for in the whole error list and raised as
                // tcDuplicateGroupException; any other error falls through to the generic report
                // of the first one.
                for (int i = 0; i < maoErrors.length; i++) {
                    if (maoErrors[i].isCode.equalsIgnoreCase("DOBJ.UGP_DUPLICATE_GROUP_NAME")) {
                        apiLogger.error(LoggerMessages.getMessage(
                                "ErrorMethodDebug",
                                "tcGroupOperationsBean/createGroup",
                                maoErrors[i].isDescription));
                        throw new tcDuplicateGroupException(
                                maoErrors[i].isDescription);
                    }
                }
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/createGroup",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/createGroup",
                    "Error occurred while creating a group."));
            throw new tcAPIException("Error occurred while creating a group.");
        }

		auditEngine.popReason();
        ugp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/createGroup"));
        // The key is read back from the data object after a successful save.
        return ugp.getLong("ugp_key");
    }


    /**
     * Lowers the priority of a member group within a parent group. Both groups must exist, and the
     * pair must already be present in gpg.
     */
    public void decreaseMemberGroupPriority(long groupKey, long memberGroupKey) throws
            tcAPIException,
            tcGroupNotFoundException,
            tcMemberGroupNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcGroupOperationsBean/decreaseMemberGroupPriority"));
        //get row version for gpg
        byte[] rowver = new byte[0];
        try {
            tcDataSet ds = new tcDataSet();
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" + groupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            ds.setQuery(this.getDataBase(),
                        "select ugp_key from ugp where " + "ugp_key=" +
                        memberGroupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }
            // The row version of the existing gpg row is fetched so the update below is applied to
            // that exact version.
            ds.setQuery(this.getDataBase(),
                        "select ugp_key, gpg_ugp_key, gpg_rowver from gpg where ugp_key=" +
                        groupKey + " and gpg_ugp_key=" + memberGroupKey);
            ds.executeQuery();
            if (ds.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "member group doesn't correspond to group"));
                // A pair that is not linked raises a generic tcAPIException rather than a
                // not-found exception.
                throw new tcAPIException("member group doesn't correspond to group");
            }
            rowver = ds.getByteArray("gpg_rowver");
        } catch (tcDataSetException mae) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    "Error occurred while decreasing member group priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    mae.getMessage()), mae);
            throw new tcAPIException("Error occurred while decreasing member group priority");
        }
        tcGPG gpg = new tcGPG((tcOrbServerObject)this.getDataBase(),Long.toString(memberGroupKey),
	                          Long.toString(groupKey), rowver);
        // Priority is changed on the data object before the save; the database changes only once
        // save succeeds.
        gpg.decreasePriority();
        gpg.addErrorReceiver(this);
        long requestorKey = 0;
        try {
	    requestorKey = Long.parseLong(getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditEngine = AuditEngine.getAuditEngine(this.getDataBase());

        auditEngine.pushReason("API", requestorKey);

        // Save failures are reported in the same order as elsewhere: first error, then first
        // rejection, then a generic message.
        if (!gpg.save()) {
	        auditEngine.popReason();
            // get errors and rejections from the data object
            tcError[] maoErrors = gpg.getErrors();
            tcError[] maoRejections = gpg.getRejections();
            // if there is at least one error report it back to caller
            if (maoErrors.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "maoErrors:" + maoErrors[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoErrors[0].isCode);
                maec.SetMessage(maoErrors[0].isDescription);
                maec.setSeverity(maoErrors[0].isSeverity);
                throw maec;
            }
            // error the client if data object rejected the input
            if (maoRejections.length > 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                        "tcGroupOperationsBean/decreaseMemberGroupPriority",
                        "maoRejections:" + maoRejections[0].isDescription));
                tcAPIException maec = new tcAPIException();
                maec.SetErrorCode(maoRejections[0].isCode);
                maec.SetMessage(maoRejections[0].isDescription);
                maec.setSeverity(maoRejections[0].isSeverity);
                throw maec;
            }
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcGroupOperationsBean/decreaseMemberGroupPriority",
                    "Error occurred while decreasing member group priority"));
            throw new tcAPIException("Error occurred while decreasing member group priority");
        }

		auditEngine.popReason();
        gpg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug",
                "tcGroupOperationsBean/decreaseMemberGroupPriority"));
    }


	private static Logger apiLogger;
}

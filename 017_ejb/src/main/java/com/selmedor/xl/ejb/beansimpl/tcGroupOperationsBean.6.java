package com.selmedor.xl.ejb.beansimpl;

import Thor.API.Exceptions.tcAPIException;
import Thor.API.Exceptions.tcAdminNotFoundException;
import Thor.API.Exceptions.tcGroupNotFoundException;
import Thor.API.Exceptions.tcMemberGroupNotFoundException;
import Thor.API.Exceptions.tcUserNotFoundException;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataobj.tcDataSet;
import com.selmedor.xl.dataobj.tcGPG;
import com.selmedor.xl.dataobj.tcGPP;
import com.selmedor.xl.dataobj.tcUSG;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import java.util.Hashtable;
import javax.ejb.SessionBean;

public class tcGroupOperationsBean extends Thor.API.Base.tcBaseUtility implements SessionBean, Thor.API.Operations.tcGroupOperationsIntf {

    private static Logger apiLogger = Logger.getLogger("Xellerate.APIs");

    /**
     * Set increase User member priority on the data base.
     *
     * @param groupKey    key of the group to which the User belongs.
     * @param userKey    key to the User, used to find the User.
     */
    public void increaseMemberUserPriority(long groupKey, long userKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcUserNotFoundException {
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority"));

        // rowVer is filled from the usg row below; the empty array is only a starting value.
        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }
            uD.setQuery(super.getDataBase(), "select usr_key from usr where usr_key=" + userKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "User Not Found"));
                throw new tcUserNotFoundException();
            }

            // Raising the priority requires an existing membership row; the group and user checks
            // above only prove that each one exists on its own. This query also supplies
            // usg_rowver for the update.
            uD.setQuery(super.getDataBase(), "select ugp_key, usr_key, usg_rowver from usg where ugp_key=" + groupKey + " and usr_key=" + userKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0)
               throw new Thor.API.Exceptions.tcAPIException("User does not correspond to group");


            rowVer = uD.getByteArray("usg_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Error occurred while increasing member user priority"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while increasing member user priority");
        }


            // The constructor receives the row version read from usg so that save works against
            // the row as it was read. rowVer stays an empty array only if the read never happened,
            // and every such path has already thrown.
            tcUSG usg = new tcUSG((tcOrbServerObject) super.getDataBase(), Long.toString(userKey), Long.toString(groupKey), rowVer);
            usg.increasePriority();

            usg.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                // The audit reason needs a numeric operator, so the current database user must
                // parse as a long. Any parse failure is turned into a tcAPIException before
                // anything is saved.
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            auditManager.pushReason("API", maoOperator);

            // The audit reason is popped before the error is converted, so a failed save does not
            // leave the pushed reason on the audit engine. The first error wins over any
            // rejection, and the generic message is used only when both lists are empty.
            if (usg.save() != true) {
                auditManager.popReason();
                maoErrors = usg.getErrors();
                maoRejections = usg.getRejections();
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority", "Error occurred while increasing member user priority"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while increasing member user priority");
                    }
                }
            }
            // The error receiver is removed only on success; the failure paths throw before
            // reaching it.
            auditManager.popReason();
            usg.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/increaseMemberUserPriority"));
    }


    /**
     * Removes the administrator from the database.
     *
     * @param groupKey    key of the group.
     * @param adminKey    key of the administrator group.
     */
    public void removeAdministrator(long groupKey, long adminKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcAdminNotFoundException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrator"));

        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + adminKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Admin Not Found"));
                throw new tcAdminNotFoundException();
            }

            // Both keys are ugp keys: adminKey names the administrator group, and the gpp row
            // links it to groupKey. Its gpp_rowver is passed to tcGPP for the delete.
            uD.setQuery(super.getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key=" + groupKey + " and gpp_ugp_key=" + adminKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Group key doesn't correspond to Administrator Group key"));
                throw new Thor.API.Exceptions.tcAPIException("Group key doesn't correspond to Administrator Group key");
            }

            rowVer = uD.getByteArray("gpp_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Error occurred while removing administrator"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing administrator");
        }

            // tcGPP takes the administrator key first and the group key second, which is the
            // reverse of this method's parameter order.
            tcGPP gpp = new tcGPP((tcOrbServerObject) super.getDataBase(), Long.toString(adminKey), Long.toString(groupKey), rowVer);
            gpp.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            auditManager.pushReason("API", maoOperator);

            // A delete failure is reported as in increaseMemberUserPriority: the first error,
            // otherwise the first rejection, otherwise a generic message. The audit reason is
            // popped first on every failure path.
            if (gpp.delete() != true) {
                auditManager.popReason();
                maoErrors = gpp.getErrors();
                maoRejections = gpp.getRejections();

                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrator", "Error occurred while removing administrator"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing administrator");
                    }
                }
            }
            auditManager.popReason();
            gpp.removeErrorReceiver(this);
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeAdministrator"));
    }

    /**
     * Removes administrator groups from a group; per-key failures are collected
     * and reported together in a tcBulkException.
     *
     * @param groupKey    key of the Group.
     * @param adminKey    keys of the administrator groups
     */
    public void removeAdministrators(long groupKey, long[] adminKey)  throws Thor.API.Exceptions.tcAdminNotFoundException, Thor.API.Exceptions.tcGroupNotFoundException,Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcBulkException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeAdministrators"));

        StringBuffer orStatement = new StringBuffer();
        StringBuffer whereStatement = new StringBuffer();
        tcDataSet uD = new tcDataSet();

        // An empty key array is rejected as tcAdminNotFoundException before any query runs.
        if (adminKey.length == 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "nothing to remove"));

            throw new tcAdminNotFoundException("nothing to remove");
        }

        // The keys are joined into a comma list for the IN clause; for example, {3, 7, 9} becomes
        // "3, 7, 9". The empty array is refused above, so adminKey[0] always exists here.
        whereStatement.append(adminKey[0]);
        for (int i = 1; i < adminKey.length; i++) {
            whereStatement.append(", ");
            whereStatement.append(adminKey[i]);
        }
        orStatement.append("select ugp_key from ugp where ugp_key in(");
        orStatement.append(whereStatement.toString());
        orStatement.append(")");


        try {

            // The group is checked before any admin key, so a missing group is reported as
            // tcGroupNotFoundException even if the admin keys are also invalid.
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Group Does not exists"));
                throw new tcGroupNotFoundException("Group Does not exists");
            }

            uD.setQuery(super.getDataBase(), orStatement.toString());
            uD.executeQuery();
            // Each key in adminKey must name a distinct existing ugp row. A duplicated key makes
            // the row count fall short of the array length, so the call is refused even when every
            // key exists; for example, keys {5, 5} give one row against a length of 2.
            if (uD.getRowCount() != adminKey.length) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "One or many of the Admin group keys do not exist."));
                throw new tcAdminNotFoundException("One or many of the Admin group keys do not exist.");
            }
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while getting group information."));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
            throw new tcAPIException("Error occurred while getting group information.");
        }

        tcError[] maoErrors;
        tcError[] maoRejections;
        long maoOperator = 0;
        try {
            maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
        } catch (Exception e) {
            throw new tcAPIException(e.getMessage());
        }
        AuditEngine auditManager = AuditEngine.getAuditEngine(super.getDataBase());
        Hashtable errorList = new Hashtable();
        Hashtable errorCodes = new Hashtable();
        Hashtable severLevel = new Hashtable();

        tcDataSet rs = new tcDataSet();

        for (int i = 0; i < adminKey.length; i++) {
            String keyString = null;

            try {
                keyString = Long.toString(adminKey[i]);
                rs.setQuery(super.getDataBase(), "select ugp_key, gpp_ugp_key, gpp_rowver from gpp where ugp_key=" + groupKey + " and gpp_ugp_key=" + keyString);
                rs.executeQuery();

                // A key that exists in ugp but has no gpp row for this group throws
                // tcAPIException. That exception is not a tcDataSetException, so it is not
                // collected per key and it leaves the whole method immediately, abandoning the
                // keys that follow.
                if (rs.getRowCount() == 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Group key = " + keyString + "is not an admin of the specified group"));
                    throw new tcAPIException("Group key = " + keyString + "is not an admin of the specified group");
                }

                tcGPP gpp = new tcGPP((tcOrbServerObject) super.getDataBase(), keyString, Long.toString(groupKey), rs.getByteArray("gpp_rowver"));
                // Errors gathered on this receiver for an earlier key are cleared, so each delete
                // starts from an empty error state.
                super.clearErrors();

                gpp.addErrorReceiver(this);
                auditManager.pushReason("API", maoOperator);
                // A failed delete does not end the loop. The first error, or else the first
                // rejection, is recorded under this key and the remaining keys are still
                // processed, so deletes made earlier stay in place when the tcBulkException is
                // thrown at the end.
                if (gpp.delete() != true) {
                    maoErrors = gpp.getErrors();
                    maoRejections = gpp.getRejections();

                    gpp.removeErrorReceiver(this);
                    if (maoErrors.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "maoErrors:" + maoErrors[0].isDescription));
                        errorList.put(keyString, maoErrors[0].isDescription);
                        errorCodes.put(keyString, maoErrors[0].isCode);
                        severLevel.put(keyString, maoErrors[0].isSeverity);
                    } else {
                        if (maoRejections.length > 0) {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "maoRejections:" + maoRejections[0].isDescription));
                            errorList.put(keyString, maoRejections[0].isDescription);
                            errorCodes.put(keyString, maoRejections[0].isCode);
                            severLevel.put(keyString, maoRejections[0].isSeverity);
                        } else {
                            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while deleting an Admin group."));
                            errorList.put(keyString, "Error occurred while deleting an Admin group.");
                            // When there is neither an error nor a rejection, no severity is
                            // stored for this key. The severity table can therefore hold fewer
                            // keys than errorList, and getVlauesFromKeySet is given keys that
                            // severLevel lacks.
                            errorCodes.put(keyString, "");
                        }
                    }
                }
                // pushReason and popReason run in pairs on every path that reaches this point,
                // whether or not the delete succeeded. A tcDataSetException thrown after the push
                // skips this pop.
                auditManager.popReason();
                gpp.removeErrorReceiver(this);
            } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
                // keyString is null only if the exception is thrown before Long.toString returns.
                // In that case the entry is stored under "unknown[i]" so that it cannot collide
                // with a real key.
                if (keyString != null) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
                    errorList.put(keyString, data.toString());
                    errorCodes.put(keyString, "");
                } else {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "unknown[" + i + "]"));

                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", data.getMessage()), data);
                    errorList.put("unknown[" + i + "]", data.toString());
                    errorCodes.put("unknown[" + i + "]", "");
                }
            }
        }
        if (errorList.size() > 0) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeAdministrators", "Error occurred while deleting Admin groups"));
            // The keys are copied into a String array because every key put into errorList is a
            // String, either a key or an "unknown[i]" label. The value arrays are built in the
            // same key order so that their positions line up.
            Object[] keys = errorList.keySet().toArray();
            String[] keysArray = new String[keys.length];
            for (int i = 0; i < keysArray.length; i++)
                keysArray[i] = (String) keys[i];
            throw new Thor.API.Exceptions.tcBulkException("Error occurred while deleting Admin groups", keysArray, getVlauesFromKeySet(keysArray, errorList), getVlauesFromKeySet(keysArray, errorCodes), getVlauesFromKeySet(keysArray, severLevel));
        }
        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeAdministrators"));
    }

    /**
     * Removes a member group from a group.
     *
     * @param groupKey    key of the group.
     * @param memberGroupKey    key of the member group to remove.
     */
    public void removeMemberGroup(long groupKey, long memberGroupKey)  throws Thor.API.Exceptions.tcAPIException, Thor.API.Exceptions.tcGroupNotFoundException, Thor.API.Exceptions.tcMemberGroupNotFoundException{
        apiLogger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));

        byte[] rowVer = new byte[0];
        try {
            tcDataSet uD = new tcDataSet();
            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + groupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Group Not Found"));
                throw new tcGroupNotFoundException();
            }

            uD.setQuery(super.getDataBase(), "select ugp_key from ugp where ugp_key=" + memberGroupKey);
            uD.executeQuery();
            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Member Group Not Found"));
                throw new tcMemberGroupNotFoundException();
            }

            // The gpg row is matched on both the group and the member group; only its row version
            // is needed for the delete.
            uD.setQuery(super.getDataBase(), "select ugp_key, gpg_rowver from gpg where ugp_key=" + groupKey + " and gpg_ugp_key=" + memberGroupKey);
            uD.executeQuery();

            if (uD.getRowCount() == 0) {
                apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Group key doesn't correspond to Member Group key"));
                throw new Thor.API.Exceptions.tcAPIException("Group key doesn't correspond to Member Group key");
            }

            rowVer = uD.getByteArray("gpg_rowver");
        } catch (com.selmedor.xl.dataaccess.tcDataSetException data) {
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Error occurred while removing member group"));
            apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", data.getMessage()), data);
            throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing member group");
        }


            // tcGPG takes the member group key first and the group key second.
            tcGPG gpg = new tcGPG((tcOrbServerObject) super.getDataBase(), Long.toString(memberGroupKey), Long.toString(groupKey), rowVer);
            gpg.addErrorReceiver(this);

            tcError[] maoErrors;
            tcError[] maoRejections;
            long maoOperator = 0;
            try {
                maoOperator = java.lang.Long.parseLong(super.getDataBase().getUser());
            } catch (Exception e) {
                throw new Thor.API.Exceptions.tcAPIException(e.getMessage());
            }
            com.selmedor.xl.audit.engine.AuditEngine auditManager = com.selmedor.xl.audit.engine.AuditEngine.getAuditEngine(super.getDataBase());
            // This method records the audit reason as "Manual", while the other operations here
            // use "API".
            auditManager.pushReason("Manual", maoOperator);

            // Failures follow the same order of checks as the other single-key methods, and the
            // audit reason is popped before throwing.
            if (gpg.delete() != true) {
                auditManager.popReason();
                maoErrors = gpg.getErrors();
                maoRejections = gpg.getRejections();
                if (maoErrors.length > 0) {
                    apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "maoErrors:" + maoErrors[0].isDescription));
                    tcAPIException apiException = new tcAPIException();
                    apiException.SetErrorCode(maoErrors[0].isCode);
                    apiException.SetMessage(maoErrors[0].isDescription);
                    apiException.setSeverity(maoErrors[0].isSeverity);
                    throw apiException;
                } else {
                    if (maoRejections.length > 0) {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "maoRejections:" + maoRejections[0].isDescription));
                        tcAPIException apiException = new tcAPIException();
                        apiException.SetErrorCode(maoRejections[0].isCode);
                        apiException.SetMessage(maoRejections[0].isDescription);
                        apiException.setSeverity(maoRejections[0].isSeverity);
                        throw apiException;
                    } else {
                        apiLogger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcGroupOperationsBean/removeMemberGroup", "Error occurred while removing member group"));
                        throw new Thor.API.Exceptions.tcAPIException("Error occurred while removing member group");
                    }
                }
            }
            auditManager.popReason();
            gpg.removeErrorReceiver(this);

        apiLogger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcGroupOperationsBean/removeMemberGroup"));
    }

}

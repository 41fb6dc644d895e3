/*
 * Persists and drives request rows of the req table, keyed by req_key, through a status workflow.
 * init() loads two per-instance lookup tables between status keys (ost_key) and status names, and
 * the insert and update hooks read them. On insert and update the hooks validate the new values
 * and the status transition, then map the status to req_stage_flag. After insert or update, other
 * hooks write status history, order or cancel approval processes, launch object approvals, run
 * user and organization actions, and send approval mail. Static helpers build the SQL or key lists
 * that decide which requests a user may view or act on.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.crypto.tcCryptoUtil;
import com.selmedor.xl.dataaccess.tcDataProvider;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataaccess.util.tcServerProperties;
import com.selmedor.xl.dataobj.util.tcEmailNotificationUtil;
import com.selmedor.xl.dataobj.util.tcEmailUtil;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.dataobj.util.tcProcessUtilities;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataaccess.tcError;
import com.selmedor.xl.orb.dataobj._tcREQIntfOperations;
import com.selmedor.xl.schedule.jms.messageproducer.RequestApprovalMessageProducer;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.config.ConfigurationClient;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.util.metadata.Attribute;
import com.selmedor.xl.util.metadata.FormManagementMetaData;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Each instance stands for one req row. The constructors set isTableName and isKeyName, which bind
 * it to table req and key column req_key. eventPostUpdate reads the status maps without calling
 * init() itself, so it depends on eventPreUpdate having filled them earlier in the same save.
 */
public class tcREQ extends tcTableDataObj
        implements _tcREQIntfOperations, tcOIIntf {

    /**
     * Builds a new user from this request's rqd data rows and stores that user's challenge
     * answers. Throws on any failure, and launchEntityDERActions catches the exception and routes
     * it to handleError.
     */
    protected void selfRegisterUser()
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/selfRegisterUser"));
        // getSqlText supplies req_key already formatted for SQL, so the query returns only the
        // name/value rows attached to this request.
        String query = (new StringBuffer()).append("select rqd.rqd_attr_name, rqd.rqd_attr_value, rqd.rqd_encrypted from rqd rqd where rqd.req_key=").append(getSqlText("req_key")).toString();
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        int rowCount = dataSet.getRowCount();
        HashMap userAttributes = new HashMap();
        HashMap challengeAnswers = new HashMap();
        FormManagementMetaData metaData = FormManagementMetaData.getInstance();
        for (int k = 0; k < rowCount; k++) {
            String attrName;
            Attribute attribute;
            dataSet.goToRow(k);
            attrName = dataSet.getString("rqd_attr_name");
            String attrValue = dataSet.getString("rqd_attr_value");
            // Challenge question answers are stored with a "CQ:" prefix
            if (attrName.startsWith("CQ:")) {
                // Challenge answers are decrypted with the DBSecretKey setting before they are
                // stored. The three-character prefix is then cut off, so a row named "CQ:First
                // pet" becomes question "First pet" in challengeAnswers.
                String answer = tcCryptoUtil.decrypt(attrValue, "DBSecretKey", "UTF-8");
                challengeAnswers.put(attrName.substring(3), answer);
                continue;
            }
            attribute = metaData.getAttribute(attrName);
            // Only attributes whose metadata gives a non-empty mapped name reach the user map,
            // keyed by that mapped name. Values flagged as encrypted are decrypted first, so
            // createUser receives plain values.
            String mappedName = attribute.getMap();
            if (mappedName != null && mappedName.length() > 0) {
                if (attribute.isEncrypted())
                    attrValue = tcCryptoUtil.decrypt(attrValue, "DBSecretKey", "UTF-8");
                userAttributes.put(mappedName, attrValue);
            }
        }

        // userKey starts at -1 and then takes the value returned by createUser. The challenge loop
        // below runs only when that key is positive, so a failed creation stores no answers.
        long userKey = -1L;
        tcRQD.translateAttributes(getDataBase(), userAttributes);
        userKey = tcUSR.createUser(this, userAttributes);
        if (userKey > 0L) {
            for (Iterator iterator = challengeAnswers.keySet().iterator(); iterator.hasNext(); ) {
                String question = (String) iterator.next();
                // A null key and an empty row version give a new tcPCQ row. The long user key is
                // turned into a string by appending it to an empty string.
                tcPCQ challenge = new tcPCQ((tcOrbServerObject) getDataBase(), null, (new StringBuffer()).append(userKey).append("").toString(), new byte[0]);
                challenge.setString("pcq_question", question);
                challenge.setString("pcq_answer", (String) challengeAnswers.get(question));
                challenge.setLong("usr_key", userKey);
                // The first answer that fails to save stops the loop with a RuntimeException, and
                // any remaining questions are not written.
                if (!challenge.save())
                    throw new RuntimeException("Error while saving the challenge QAs");
            }

        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/selfRegisterUser"));
        return;
    }

    /**
     * Applies a profile change request. It collects the mapped, decrypted attributes from the rqd
     * rows, finds the target user from the "Users.Key" row, and hands the attributes to
     * tcUSR.updateProfile using that user's current row version.
     */
    protected void selfProfileEditUser()
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/selfProfileEditUser"));
        String userKey = null;
        String query = (new StringBuffer()).append("select rqd.rqd_attr_name, rqd.rqd_attr_value, rqd.rqd_encrypted from rqd rqd where rqd.req_key=").append(getSqlText("req_key")).toString();
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(getDataBase(), query);
        dataSet.executeQuery();
        int rowCount = dataSet.getRowCount();
        HashMap userAttributes = new HashMap();
        FormManagementMetaData metaData = FormManagementMetaData.getInstance();
        Attribute attribute;
        for (int k = 0; k < rowCount; k++) {
            dataSet.goToRow(k);
            String attrName = dataSet.getString("rqd_attr_name");
            String attrValue = dataSet.getString("rqd_attr_value");
            attribute = metaData.getAttribute(attrName);
            // Rows without form metadata are ignored, except "Users.Key", whose value names the
            // user being edited. If no such row exists, userKey stays null.
            if (attribute == null) {
                if (attrName.equals("Users.Key"))
                    userKey = attrValue;
                continue;
            }
            String mappedName = attribute.getMap();
            if (mappedName == null || mappedName.length() <= 0)
                continue;
            if (attribute.isEncrypted())
                attrValue = tcCryptoUtil.decrypt(attrValue, "DBSecretKey", "UTF-8");
            userAttributes.put(mappedName, attrValue);
        }

        byte rowVersion[] = null;
        tcRQD.translateAttributes(getDataBase(), userAttributes);
        // When userKey is still null, the appended text is "null" and the comparison matches no
        // row, so the request ends in the "User not found" exception below.
        String userQuery = (new StringBuffer()).append("select usr.usr_rowver from usr usr where usr.usr_key=").append(userKey).toString();
        tcDataSet userDataSet = new tcDataSet();
        userDataSet.setQuery(getDataBase(), userQuery);
        userDataSet.executeQuery();
        // Exactly one matching user is required. Zero rows or several rows both raise the
        // RuntimeException, which the caller turns into a handleError call.
        if (userDataSet.getRowCount() == 1) {
            rowVersion = userDataSet.getByteArray("usr_rowver");
            tcUSR user = new tcUSR(this, userKey, rowVersion);
            user.updateProfile(userAttributes);
        } else {
            throw new RuntimeException("Error encountered while processing Profile Modification Request. User not found");
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/selfProfileEditUser"));
        return;
    }

    /**
     * Runs the user or organization action of an "... Entity" request once its status changes to
     * Approved. It then marks the request as complete, but only when every per-row save or delete
     * succeeded.
     */
    protected void launchEntityDERActions() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/launchEntityDERActions"));
        try {
            // getString holds the value about to be written and getCurrentString the value it
            // replaces. Equal keys mean the status did not change, so this method and the similar
            // hooks below do nothing.
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return;
            String action = getString("req_obj_action");
            if (!action.toLowerCase().endsWith("entity"))
                return;
            // ioRequestOstKeyHash turns the new ost_key into a status name. init() fills it, and
            // eventPreUpdate calls init() before this post-update hook runs.
            boolean approved = ((String) ioRequestOstKeyHash.get(getString("ost_key"))).equals("Approved");
            if (!approved)
                return;
            String targetType = getString("req_target_type");
            boolean allSucceeded = true;
            if (targetType.equalsIgnoreCase("U")) {
                if (action.equalsIgnoreCase("Create Entity")) {
                    selfRegisterUser();
                } else {
                    // The rqu join returns each user linked to the request together with that
                    // user's row version. Only the enable, disable and delete branch reads it.
                    String userQuery = (new StringBuffer()).append("select rqu.usr_key, usr.usr_rowver from rqu rqu, usr usr where rqu.usr_key=usr.usr_key and rqu.req_key=").append(getSqlText("req_key")).toString();
                    tcDataSet userDataSet = new tcDataSet();
                    userDataSet.setQuery(getDataBase(), userQuery);
                    userDataSet.executeQuery();
                    if (action.equalsIgnoreCase("Modify Entity")) {
                        selfProfileEditUser();
                    } else {
                        // The audit reason pushed here tags the changes made while saving users
                        // with this request's key. popReason removes it once all rows are handled.
                        AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                        auditEngine.pushReason("Request", getLong("req_key"));
                        for (int j = 0; j < userDataSet.getRowCount(); j++) {
                            userDataSet.goToRow(j);
                            tcUSR user = new tcUSR(this, userDataSet.getString("usr_key"), userDataSet.getByteArray("usr_rowver"));
                            if (action.equalsIgnoreCase("Enable Entity")) {
                                user.setString("usr_disabled", "0");
                                if (!user.save())
                                    allSucceeded = false;
                                continue;
                            }
                            if (action.equalsIgnoreCase("Disable Entity")) {
                                user.setString("usr_disabled", "1");
                                if (!user.save())
                                    allSucceeded = false;
                                continue;
                            }
                            // For any action other than "Delete Entity", the row is skipped
                            // without changes. For a delete, a false return from delete() clears
                            // allSucceeded. For example, "Delete Entity" on a user whose delete
                            // fails leaves the request not marked complete.
                            if (!action.equalsIgnoreCase("Delete Entity") || user.delete())
                                continue;
                            allSucceeded = false;
                        }

                        auditEngine.popReason();
                    }
                }
            } else if (targetType.equalsIgnoreCase("O")) {
                // The organization branch mirrors the user branch, reading rqa rows joined to act.
                // "Create Entity" and "Modify Entity" do nothing for organizations, so
                // allSucceeded stays true for them.
                String organizationQuery = (new StringBuffer()).append("select rqa.act_key, act.act_rowver from rqa rqa, act act where rqa.act_key=act.act_key and rqa.req_key=").append(getSqlText("req_key")).toString();
                tcDataSet organizationDataSet = new tcDataSet();
                organizationDataSet.setQuery(getDataBase(), organizationQuery);
                organizationDataSet.executeQuery();
                for (int k = 0; k < organizationDataSet.getRowCount(); k++) {
                    organizationDataSet.goToRow(k);
                    tcACT organization = new tcACT(this, organizationDataSet.getString("act_key"), organizationDataSet.getByteArray("act_rowver"));
                    if (action.equalsIgnoreCase("Enable Entity")) {
                        organization.setString("act_disabled", "0");
                        if (!organization.save())
                            allSucceeded = false;
                        continue;
                    }
                    if (action.equalsIgnoreCase("Disable Entity")) {
                        organization.setString("act_disabled", "1");
                        if (!organization.save())
                            allSucceeded = false;
                        continue;
                    }
                    if (!action.equalsIgnoreCase("Delete Entity") || organization.delete())
                        continue;
                    allSucceeded = false;
                }

            }
            // allSucceeded also stays true when the target type is neither "U" nor "O". In that
            // case nothing runs and the request is still marked complete.
            if (allSucceeded) {
                tcDataSet requestDataSet = new tcDataSet();
                // The req row is read again so the separate tcREQ below is built with the row
                // version that is now stored.
                requestDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select req_key, req_rowver from req where req_key=").append(getSqlText("req_key")).toString());
                requestDataSet.executeQuery();
                tcREQ request = new tcREQ(this, requestDataSet.getString("req_key"), requestDataSet.getByteArray("req_rowver"));
                // The status becomes "Request Complete" and the stage 7, which is STAGE_COMPLETE.
                // The nested save is made with handlers disabled, and the two values are then
                // copied onto this object so its in-memory state matches the row just written.
                request.setString("ost_key", (String) ioRequestOstStatusHash.get("Request Complete"));
                request.setInt("req_stage_flag", 7);
                request.disableHandlers();
                request.save();
                setString("ost_key", request.getString("ost_key"));
                setInt("req_stage_flag", request.getInt("req_stage_flag"));
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("SystemAdminDeletionFailed", "tcREQ/launchEntityDERActions"));
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred during update of the Request"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/launchEntityDERActions"));
            return;
        }
    }

    /**
     * Checks a request that is moving into "Request Received". The previous status must be
     * "Request Initialized" or "Provide Information", and the request must carry the detail rows
     * its action needs. Each failed check calls handleError and returns false, which makes
     * eventPreUpdate stop.
     */
    private boolean validateRequestCreationComplete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/validateRequestCreationComplete"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return true;
            // Both lookups use the key-to-name map, so a key missing from it yields null. Every
            // other status change returns true at the next line without further checks.
            String newStatus = (String) ioRequestOstKeyHash.get(getString("ost_key"));
            String oldStatus = (String) ioRequestOstKeyHash.get(getCurrentString("ost_key"));
            if (!newStatus.equals("Request Received"))
                return true;
            if (!oldStatus.equals("Request Initialized") && !oldStatus.equals("Provide Information")) {
                logger.error(LoggerMessages.getMessage("Reqcanntbecomp", "tcREQ/validateRequestCreationComplete"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Request cannot be completed as previous request status was invalid."
                }, new String[0]);
                return false;
            }
            String action = getString("req_obj_action");
            // Create and modify requests need at least one rqd data row. All other actions need
            // linked targets instead: rqu rows for target type "U", rqa rows for "O". Any other
            // target type fails.
            if (action.equals("Create Entity") || action.equals("Modify Entity")) {
                String dataQuery = (new StringBuffer()).append("select count(*) as count from rqd where req_key=").append(getSqlText("req_key")).toString();
                tcDataSet dataDataSet = new tcDataSet();
                dataDataSet.setQuery(getDataBase(), dataQuery);
                dataDataSet.executeQuery();
                if (dataDataSet.getInt("count") < 1) {
                    logger.error(LoggerMessages.getMessage("NoReqdataError", "tcREQ/validateRequestCreationComplete"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Request does not specify any Request Data"
                    }, new String[0]);
                    return false;
                }
            } else {
                String targetType = getString("req_target_type");
                if (targetType.equalsIgnoreCase("U")) {
                    String userQuery = (new StringBuffer()).append("select count(*) as count from rqu where req_key=").append(getSqlText("req_key")).toString();
                    tcDataSet userDataSet = new tcDataSet();
                    userDataSet.setQuery(getDataBase(), userQuery);
                    userDataSet.executeQuery();
                    if (userDataSet.getInt("count") < 1) {
                        logger.error(LoggerMessages.getMessage("Nouserprovisionederror", "tcREQ/validateRequestCreationComplete"));
                        handleError("DOBJ.GEN_ERROR", new String[]{
                                "Request does not specify any Users to be provisioned"
                        }, new String[0]);
                        return false;
                    }
                } else
                if (targetType.equalsIgnoreCase("O")) {
                    String organizationQuery = (new StringBuffer()).append("select count(*) as count from rqa where req_key=").append(getSqlText("req_key")).toString();
                    tcDataSet organizationDataSet = new tcDataSet();
                    organizationDataSet.setQuery(getDataBase(), organizationQuery);
                    organizationDataSet.executeQuery();
                    if (organizationDataSet.getInt("count") < 1) {
                        logger.error(LoggerMessages.getMessage("NoOrgaprovisionederror", "tcREQ/validateRequestCreationComplete"));
                        handleError("DOBJ.GEN_ERROR", new String[]{
                                "Request does not specify any Organizations to be provisioned"
                        }, new String[0]);
                        return false;
                    }
                } else {
                    logger.error(LoggerMessages.getMessage("Reqtargettypeunknown", "tcREQ/validateRequestCreationComplete"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Request target type is unknown"
                    }, new String[0]);
                    return false;
                }
            }
            // Lower-casing lets "Disable Entity" and "delete entity" both end in "entity". Entity
            // requests are finished here, while object requests such as "Add" also need at least
            // one rqo row.
            if (action.toLowerCase().endsWith("entity"))
                return true;
            String objectQuery = (new StringBuffer()).append("select count(*) as count from rqo where req_key=").append(getSqlText("req_key")).toString();
            tcDataSet objectDataSet = new tcDataSet();
            objectDataSet.setQuery(getDataBase(), objectQuery);
            objectDataSet.executeQuery();
            if (objectDataSet.getInt("count") < 1) {
                logger.error(LoggerMessages.getMessage("NoObjeprovisionederror", "tcREQ/validateRequestCreationComplete"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Request does not specify any Objects to be provisioned"
                }, new String[0]);
                return false;
            }
            // Enable, disable and revoke requests also fail while any rqy or rqz row remains for
            // the request. For example, "Revoke" with one rqy row is rejected with "Resolution is
            // required for items to Revoke".
            if (action.equalsIgnoreCase("Enable") || action.equalsIgnoreCase("Disable") || action.equalsIgnoreCase("Revoke")) {
                tcDataSet rqyDataSet = new tcDataSet();
                rqyDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rqy rqy where rqy.req_key=").append(getSqlText("req_key")).toString());
                rqyDataSet.executeQuery();
                int rqyCount = rqyDataSet.getInt("count");
                if (rqyCount > 0) {
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            (new StringBuffer()).append("Resolution is required for items to ").append(action).toString()
                    }, new String[0]);
                    return false;
                }
                tcDataSet rqzDataSet = new tcDataSet();
                rqzDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rqz rqz where rqz.req_key=").append(getSqlText("req_key")).toString());
                rqzDataSet.executeQuery();
                int rqzCount = rqzDataSet.getInt("count");
                if (rqzCount > 0) {
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            (new StringBuffer()).append("Resolution is required for items to ").append(action).toString()
                    }, new String[0]);
                    return false;
                }
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/validateRequestCreationComplete", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred checking if Request Creation is complete"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/validateRequestCreationComplete"));
            return false;
        }
        return true;
    }

    /**
     * Stops any status change away from "Request Cancelled", "Request Closed" or "Request
     * Complete", which makes these three statuses final. An unchanged status passes, and an
     * exception counts as a refusal.
     */
    private boolean validateRequestStatusChange() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/validateRequestStatusChange"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return true;
            String oldStatus = (String) ioRequestOstKeyHash.get(getCurrentString("ost_key"));
            if (oldStatus.equals("Request Cancelled")) {
                logger.error(LoggerMessages.getMessage("Reqcanntbeupdated", "tcREQ/validateRequestStatusChange"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Request cannot be updated as it was cancelled."
                }, new String[0]);
                return false;
            }
            if (oldStatus.equals("Request Closed")) {
                logger.error(LoggerMessages.getMessage("Reqcanntbeupdatedasclosed", "tcREQ/validateRequestStatusChange"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Request cannot be updated as it was closed."
                }, new String[0]);
                return false;
            }
            if (oldStatus.equals("Request Complete")) {
                logger.error(LoggerMessages.getMessage("Reqcanntbeupdatedascompleted", "tcREQ/validateRequestStatusChange"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Request cannot be updated as it was completed."
                }, new String[0]);
                return false;
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/validateRequestStatusChange", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred checking if Request Status change is allowed"
            }, new String[0], exception);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/validateRequestStatusChange"));
        return true;
    }

    /**
     * Once every rqo row of the request has rqo_fill_in "1", completes the open "Awaiting Object
     * Data" task of the request's approval process. A request with no rqo rows counts as fully
     * filled.
     */
    public void objectFormFilled() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/objectFormFilled"));
        try {
            boolean allFilled = true;
            String fillQuery = (new StringBuffer()).append("select rqo_fill_in from rqo rqo where rqo.req_key= ").append(getSqlText("req_key")).toString();
            tcDataSet fillDataSet = new tcDataSet();
            fillDataSet.setQuery(getDataBase(), fillQuery);
            fillDataSet.executeQuery();
            for (int i = 0; i < fillDataSet.getRowCount(); i++) {
                fillDataSet.goToRow(i);
                String fillIn = fillDataSet.getString("rqo_fill_in");
                // A single unfilled form is enough to skip the task, so the loop stops at the
                // first row that is not "1".
                if (!fillIn.equals("1")) {
                    allFilled = false;
                    break;
                }
            }

            if (allFilled) {
                // The task must belong to this request's process (orc_key), sit on the milestone
                // named "Awaiting Object Data", and have schedule status P, PX or W. Only the
                // first matching row is used.
                String taskQuery = (new StringBuffer()).append("select sch.sch_status, osi.mil_key, sch.sch_key, sch.sch_rowver, osi.osi_rowver from osi osi, sch sch, mil mil, tos tos, pkg pkg where osi.sch_key=sch.sch_key and osi.mil_key=mil.mil_key and mil.tos_key=tos.tos_key and tos.pkg_key=pkg.pkg_key and sch_status in ('P','PX','W') and mil.mil_name = 'Awaiting Object Data' and pkg.pkg_key=osi.pkg_key and osi.orc_key = ").append(getSqlText("orc_key")).toString();
                tcDataSet taskDataSet = new tcDataSet();
                taskDataSet.setQuery(getDataBase(), taskQuery);
                taskDataSet.executeQuery();
                if (!taskDataSet.isEmpty()) {
                    String milestoneKey = taskDataSet.getString("mil_key");
                    String scheduleKey = taskDataSet.getString("sch_key");
                    byte osiRowVersion[] = taskDataSet.getByteArray("osi_rowver");
                    byte schRowVersion[] = taskDataSet.getByteArray("sch_rowver");
                    tcScheduleItem scheduleItem = new tcScheduleItem(this, scheduleKey, getString("orc_key"), milestoneKey, schRowVersion, osiRowVersion);
                    // Setting sch_status to "C" and saving the schedule item closes the task. The
                    // audit reason links that change to this request, and Long.parseLong throws if
                    // req_key is not numeric, which the catch reports.
                    scheduleItem.setString("sch_status", "C");
                    AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                    auditEngine.pushReason("Request", Long.parseLong(getString("req_key")));
                    scheduleItem.save();
                    auditEngine.popReason();
                }
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/objectFormFilled", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred completing the 'Awaiting Object Data' task"
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/objectFormFilled"));
        return;
    }

    /**
     * Returns the pkg_key of the default approval package for the Request object. The key is read
     * from the ProcessDefinition cache first, and the table is queried only on a cache miss.
     */
    public String getDefaultProcess() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/getDefaultProcess"));
        String processKey = "";
        try {
            String query = "select pkg_key from pkg pkg where pkg_type='Approval' and pkg_obj_default=1 and obj_key = (select obj_key from obj obj where obj.obj_name='Request')";
            // The cache key joins a fixed tag, the database URL and the query text, which keeps
            // the entries of different databases apart.
            processKey = (String) CacheUtil.getCachedObject((new StringBuffer()).append("tcREQ:getDefaultProcess|").append(getDataBase().getURL()).append("|").append(query).toString(), "ProcessDefinition");
            if (processKey == null) {
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), query);
                dataSet.executeQuery();
                processKey = dataSet.getString("pkg_key");
                CacheUtil.putObjectIntoCache((new StringBuffer()).append("tcREQ:getDefaultProcess|").append(getDataBase().getURL()).append("|").append(query).toString(), processKey, "ProcessDefinition");
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getDefaultProcess", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred retrieving default Standard Approval process"
            }, new String[0], exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getDefaultProcess"));
        return processKey;
    }

    /**
     * Turns the state of a process instance into a request status key. Status bucket "Completed"
     * maps to the "Approved" key, and "Cancelled" or "Rejected" map to the "Not Approved" key. Any
     * other bucket gives null, and the caller then leaves the request status as it is.
     */
    private String checkOrcStatus(String orcKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkOrcStatus"));
        String status = null;
        try {
            String bucket;
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), (new StringBuffer()).append("select sta.sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(orcKey).toString());
            dataSet.executeQuery();
            bucket = dataSet.getString("sta_bucket");
            if (bucket.equals("Completed"))
                status = "Approved";
            else
            if (bucket.equals("Cancelled") || bucket.equals("Rejected"))
                status = "Not Approved";
            dataSet = new tcDataSet();
            if (status == null)
                return null;
            // The status name is swapped for its ost_key. For example, bucket "Rejected" gives
            // "Not Approved" and then that status's key from ioRequestOstStatusHash.
            status = (String) ioRequestOstStatusHash.get(status);
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkOrcStatus", exception.getMessage()), exception);
            logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkOrcStatus"));
        }
        return status;
    }

    /**
     * Fills the two status maps once per instance. Later calls do nothing while both maps are
     * non-empty, so they stay valid for the rest of the object's life.
     */
    private void init() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/init"));
        try {
            if (ioRequestOstKeyHash == null || ioRequestOstKeyHash.isEmpty() || ioRequestOstStatusHash == null || ioRequestOstStatusHash.isEmpty()) {
                String query = "select ost.ost_key, ost_status from ost ost, obj obj where obj.obj_key=ost.obj_key and obj.obj_name='Request'";
                // The query text is both the cache key and the SQL, stored in the ObjectDefinition
                // region. Every Request status goes into both maps, key to name and name to key.
                tcDataSet statusDataSet = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "ObjectDefinition");
                ioRequestOstKeyHash = new Hashtable();
                ioRequestOstStatusHash = new Hashtable();
                for (int i = 0; i < statusDataSet.getRowCount(); i++) {
                    statusDataSet.goToRow(i);
                    String ostKey = statusDataSet.getString("ost_key");
                    String ostStatus = statusDataSet.getString("ost_status");
                    ioRequestOstKeyHash.put(ostKey, ostStatus);
                    ioRequestOstStatusHash.put(ostStatus, ostKey);
                }

                // The statuses of the objects attached through rqo are added only to the
                // key-to-name map. Status keys of those objects can then be named, while name
                // lookups still return only Request statuses.
                tcDataSet objectStatusDataSet = new tcDataSet();
                objectStatusDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select ost.ost_key, ost_status from ost ost, rqo rqo where ost.obj_key=rqo.obj_key and rqo.req_key=").append(getSqlText("req_key")).toString());
                objectStatusDataSet.executeQuery();
                for (int j = 0; j < objectStatusDataSet.getRowCount(); j++) {
                    objectStatusDataSet.goToRow(j);
                    String ostKey = objectStatusDataSet.getString("ost_key");
                    String ostStatus = objectStatusDataSet.getString("ost_status");
                    ioRequestOstKeyHash.put(ostKey, ostStatus);
                }

            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/init", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Unable to retrieve list of Request Statuses"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/init"));
        }
        return;
    }

    /**
     * Submits a request by moving it to "Request Received" and saving it. The save runs
     * eventPreUpdate, which validates the request's data and sets the stage, and eventPostUpdate,
     * which starts approval.
     */
    public void completeRequestCreation() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/completeRequestCreation"));
        init();
        tcDataSet dataSet = new tcDataSet();
        try {
            dataSet.setQuery(getDataBase(), "select pty_value from pty where pty_keyword='XL.OfflineRequestSubmission'");
            dataSet.executeQuery();
            String offlineSubmission = dataSet.getString("pty_value");
            // With the XL.OfflineRequestSubmission property set to "off", the stage is set to 2
            // before saving. checkStatusFlag keeps a 2, so checkRequestReceived orders the
            // approval process directly; with stage 1 it sends a queue message instead. A failed
            // property read is only logged.
            if (offlineSubmission.equalsIgnoreCase("off"))
                setInt("req_stage_flag", 2);
        } catch (tcDataSetException dataSetException) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/completeRequestCreation", dataSetException.getMessage()), dataSetException);
        }
        setString("ost_key", (String) ioRequestOstStatusHash.get("Request Received"));
        save();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/completeRequestCreation"));
    }

    /**
     * The save passes through validateRequestStatusChange, so cancelling a request that is already
     * cancelled, closed or complete is rejected. checkRequestCancelledClosed then cancels the open
     * processes.
     */
    public void cancelRequest() {
        init();
        setString("ost_key", (String) ioRequestOstStatusHash.get("Request Cancelled"));
        save();
    }

    /**
     * Closing follows the same path as cancelRequest, so the status change is validated before
     * saving and the open processes are cancelled afterwards.
     */
    public void closeRequest() {
        init();
        setString("ost_key", (String) ioRequestOstStatusHash.get("Request Closed"));
        save();
    }

    /**
     * Grants the SYSTEM ADMINISTRATORS group write and delete rights on this request through a rug
     * row. The row is added only when none exists yet, so repeated calls add no duplicates.
     * Failures are only logged.
     */
    private void assignAdmins() {
        int rowCount;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/assignAdmins"));
        try {
            String query = "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'";
            tcDataSet groupDataSet = CacheUtil.getSetCachedQuery(getDataBase(), query, query, "NoNeedToFlush");
            tcDataSet rugDataSet = new tcDataSet();
            rugDataSet.setQuery(getDataBase(), (new StringBuffer()).append("SELECT * FROM rug WHERE req_key=").append(getString("req_key")).append(" AND ugp_key=").append(groupDataSet.getSqlText("ugp_key")).toString());
            rugDataSet.executeQuery();
            rowCount = rugDataSet.getRowCount();
            if (rowCount <= 0) {
                // hasPermission later checks rug_write and rug_delete equal to 1 when it decides
                // update and delete access, so these two flags are what grant the group those
                // rights.
                tcRUG requestGroup = new tcRUG(this, getString("req_key"), groupDataSet.getString("ugp_key"), new byte[0]);
                requestGroup.setString("rug_write", "1");
                requestGroup.setString("rug_delete", "1");
                requestGroup.save();
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/assignAdmins", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/assignAdmins"));
        return;
    }

    /**
     * Runs only in stage 3 (approved) or 9 (resource objects not approved), and moves the request
     * on once its object approvals are settled. If every object was rejected, the request goes to
     * stage 9; if none is still pending, to stage 6.
     */
    void checkObjectApprovalStage() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkObjectApprovalStage"));
        try {
            int stage = getInt("req_stage_flag");
            if (stage != 3 && stage != 9)
                return;
            StringBuffer totalQuery = new StringBuffer("SELECT COUNT(*) as total FROM rqo WHERE req_key=");
            totalQuery.append(getSqlText("req_key"));
            tcDataSet totalDataSet = new tcDataSet();
            totalDataSet.setQuery(getDataBase(), totalQuery.toString());
            totalDataSet.executeQuery();
            tcDataSet statusDataSet = new tcDataSet();
            statusDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as total from obi where obi.obi_status='Not Approved' and obi.req_key=").append(getSqlText("req_key")).toString());
            statusDataSet.executeQuery();
            // The "Not Approved" obi count is compared with the rqo row count. For example, 3 rqo
            // rows with 3 "Not Approved" gives stage 9. With no rqo rows and no rejections the
            // counts are 0 and 0, which also gives stage 9.
            if (statusDataSet.getInt("total") == totalDataSet.getInt("total")) {
                init();
                setString("ost_key", (String) ioRequestOstStatusHash.get("Resource Objects Not Approved"));
                setInt("req_stage_flag", 9);
                save();
                return;
            }
            // The same data set is reused with a query for obi rows in any status other than the
            // four settled ones. No such row means approval is finished. For example, 2 "Approved"
            // and 1 "Not Approved" out of 3 gives stage 6.
            statusDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select obi.obi_status from obi obi where (obi.obi_status != 'Approved' and obi.obi_status != 'Not Approved' and obi.obi_status != 'Approved, Ready To Provision' and obi.obi_status != 'Approved, Scheduled To Provision') and obi.req_key=").append(getSqlText("req_key")).toString());
            statusDataSet.executeQuery();
            if (statusDataSet.getRowCount() == 0) {
                init();
                setString("ost_key", (String) ioRequestOstStatusHash.get("Object Approval Complete"));
                setInt("req_stage_flag", 6);
                save();
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkObjectApprovalStage", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred updating request status based on object approvals"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkObjectApprovalStage"));
        return;
    }

    /**
     * In stage 6 only, marks the request complete (stage 7) when the check for its action reports
     * that provisioning is done. "Add" uses checkAddRequestCompleted, and Enable, Disable and
     * Revoke use checkDERRequestCompleted. Other actions are never completed here.
     */
    void checkRequestCompleted() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkRequestCompleted"));
        try {
            int stage = getInt("req_stage_flag");
            if (stage != 6)
                return;
            String action = getString("req_obj_action");
            boolean completed = false;
            if (action.equals("Add"))
                completed = checkAddRequestCompleted();
            else
            if (action.equals("Enable") || action.equals("Disable") || action.equals("Revoke"))
                completed = checkDERRequestCompleted();
            if (completed) {
                init();
                setString("ost_key", (String) ioRequestOstStatusHash.get("Request Complete"));
                setInt("req_stage_flag", 7);
                save();
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestCompleted", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred updating request status based on provisioning processes"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkRequestCompleted"));
        }
        return;
    }

    /**
     * Decides whether an "Add" request has finished provisioning. Any linked provisioning process
     * still in bucket Pending, Waiting, Suspended or Rejected means false.
     */
    private boolean checkAddRequestCompleted()
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkAddRequestCompleted"));
        boolean checkApprovalProcesses = false;
        String propertyQuery = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
        tcDataSet propertyDataSet = CacheUtil.getSetCachedQuery(getDataBase(), propertyQuery, propertyQuery, "SystemProperties");
        // When XL.RequestCompleteStatus is "true", requests for users face two extra checks. Any
        // approval process of the request with orc_target 3 or 2 that is still open keeps the
        // request open. So does scheduled provisioning that is still waiting.
        if (!propertyDataSet.isEmpty() && propertyDataSet.getString("pty_value").equalsIgnoreCase("true"))
            checkApprovalProcesses = true;
        tcDataSet countDataSet = new tcDataSet();
        Object unusedValue = null;
        Object otherUnusedValue = null;
        if (getString("req_target_type").equalsIgnoreCase("U")) {
            if (checkApprovalProcesses) {
                tcDataSet orcDataSet = new tcDataSet();
                tcDataSet scheduleDataSet = new tcDataSet();
                orcDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from sta sta, orc orc where sta.sta_status=orc.orc_status and orc.orc_target in (3, 2) and orc.req_key=").append(getString("req_key")).append(" and (sta.sta_bucket='Pending' or sta.sta_bucket='Waiting' or ").append("sta.sta_bucket='Suspended')").toString());
                orcDataSet.executeQuery();
                if (orcDataSet.getInt("count") != 0)
                    return false;
                // Only the first returned row is read. A req_sched_prov of 1 together with that
                // object's status "Approved, Scheduled To Provision" returns false.
                scheduleDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select obi.obi_status, req.req_sched_prov from obi obi,  req req where obi.req_key=req.req_key and req.req_key=").append(getString("req_key")).toString());
                scheduleDataSet.executeQuery();
                int scheduledProvisioning = scheduleDataSet.getInt("req_sched_prov");
                String obiStatus = scheduleDataSet.getString("obi_status");
                if (scheduledProvisioning == 1 && obiStatus.equals("Approved, Scheduled To Provision"))
                    return false;
            }

            // User requests count processes linked through oiu, and organization requests count
            // those linked through oio. In both cases a count of zero means complete.
            countDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from sta sta, orc orc, oiu oiu where sta.sta_status=orc.orc_status and orc.orc_key=oiu.orc_key and oiu.req_key=").append(getString("req_key")).append("and (sta.sta_bucket='Pending' or sta.sta_bucket='Waiting' or ").append("sta.sta_bucket='Suspended' or sta.sta_bucket='Rejected')").toString());
        } else
        if (getString("req_target_type").equalsIgnoreCase("O"))
            countDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from sta sta, orc orc, oio oio where sta.sta_status=orc.orc_status and orc.orc_key=oio.orc_key and oio.req_key=").append(getString("req_key")).append("and (sta.sta_bucket='Pending' or sta.sta_bucket='Waiting' or ").append("sta.sta_bucket='Suspended' or sta.sta_bucket='Rejected')").toString());
        countDataSet.executeQuery();
        if (countDataSet.getInt("count") == 0)
            return true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkAddRequestCompleted"));
        return false;
    }

    /**
     * Completion for enable, disable and revoke requests: no riu row (user requests) or rio row
     * (organization requests) may still have a completed flag of '0'.
     */
    private boolean checkDERRequestCompleted()
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkDERRequestCompleted"));
        tcDataSet countDataSet = new tcDataSet();
        if (getString("req_target_type").equalsIgnoreCase("U"))
            countDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from riu riu where riu.riu_completed='0' and riu.req_key=").append(getString("req_key")).toString());
        else
        if (getString("req_target_type").equalsIgnoreCase("O"))
            countDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from rio rio where rio.rio_completed='0' and rio.req_key=").append(getString("req_key")).toString());
        countDataSet.executeQuery();
        if (countDataSet.getInt("count") == 0)
            return true;
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkDERRequestCompleted"));
        return false;
    }

    /**
     * Returns true for every operation, whatever name is passed.
     */
    public boolean isOperationAllowed(String operation)
            throws Exception {
        return true;
    }

    /**
     * Emails the request creator when the request's status is "Approved", using the template named
     * by the "Request.Approval Email" server property. Old and new ost_key are not compared, so it
     * runs on every insert or update that finds the status "Approved". Exceptions are only logged
     * and never block the save.
     */
    protected void checkForEmailNotification() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkForEmailNotification"));
        try {
            String languageCountry = (new tcEmailUtil()).getLangaugeCountry(getDataBase());
            Object unusedValue = null;
            String statusQuery = (new StringBuffer()).append("select ost.ost_status from ost ost where ost.ost_key=").append(getSqlText("ost_key")).toString();
            // The status name for the key is cached under the ObjectDefinition region. The cache
            // key joins the tag, the database URL and the query text.
            String status = (String) CacheUtil.getCachedObject((new StringBuffer()).append("tcREQ:checForEmailNotification|").append(getDataBase().getURL()).append("|").append(statusQuery).toString(), "ObjectDefinition");
            if (status == null) {
                tcDataSet statusDataSet = new tcDataSet();
                statusDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select ost.ost_status from ost ost where ost.ost_key=").append(getSqlText("ost_key")).toString());
                statusDataSet.executeQuery();
                status = statusDataSet.getString("ost_status");
                CacheUtil.putObjectIntoCache((new StringBuffer()).append("tcREQ:checForEmailNotification|").append(getDataBase().getURL()).append("|").append(statusQuery).toString(), status, "ObjectDefinition");
            }
            if (!status.equals("Approved"))
                return;
            String templateName = tcServerProperties.getValue(getDataBase().getURL(), "Request.Approval Email");
            if (templateName != null && !templateName.equals("")) {
                tcDataSet templateDataSet = new tcDataSet();
                // The template must match the configured name with emd_status 'D' and emd_type
                // 'R'. The text from getLangaugeCountry is appended as-is, so it has to be empty
                // or a complete extra condition.
                templateDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select emd.emd_key from emd emd where emd.emd_name='").append(templateName).append("' and emd.emd_status='D' and emd.emd_type='R'").append(languageCountry).toString());
                templateDataSet.executeQuery();
                tcDataSet emailDataSet = new tcDataSet();
                emailDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select usr.usr_email from usr usr where usr.usr_key=").append(getSqlText("req_createby")).toString());
                emailDataSet.executeQuery();
                // Mail is built and sent only when both a template key and a creator address were
                // found. An empty value for either one skips sending.
                if (!templateDataSet.getString("emd_key").equals("") && !emailDataSet.getString("usr_email").equals("")) {
                    tcEmailNotificationUtil notificationUtil = new tcEmailNotificationUtil(getDataBase());
                    notificationUtil.constructEmail(templateDataSet.getString("emd_key"), getString("req_key"));
                    notificationUtil.sendEmail(emailDataSet.getString("usr_email"));
                }
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkForEmailNotification", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkForEmailNotification"));
        return;
    }

    /**
     * Keeps req_stage_flag in step with a new status; the mapping is the inverse of
     * getStageStatus. "Request Received" sets 1 unless the stage is already 2, which keeps the
     * offline approval path chosen in completeRequestCreation. A status name not listed leaves the
     * stage unchanged.
     */
    private void checkStatusFlag() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkStatusFlag"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return;
            String status = (String) ioRequestOstKeyHash.get(getString("ost_key"));
            if (status.equals("Request Initialized"))
                setInt("req_stage_flag", 0);
            else
            if (status.equals("Request Received")) {
                if (getInt("req_stage_flag") != 2)
                    setInt("req_stage_flag", 1);
            } else
            if (status.equals("Approved"))
                setInt("req_stage_flag", 3);
            else
            if (status.equals("Not Approved"))
                setInt("req_stage_flag", 4);
            else
            if (status.equals("Request Cancelled"))
                setInt("req_stage_flag", 5);
            else
            if (status.equals("Request Closed"))
                setInt("req_stage_flag", 8);
            else
            if (status.equals("Object Approval Complete"))
                setInt("req_stage_flag", 6);
            else
            if (status.equals("Request Complete"))
                setInt("req_stage_flag", 7);
            else
            if (status.equals("Resource Objects Not Approved"))
                setInt("req_stage_flag", 9);
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkStatusFlag", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred setting the appropriate Request flag"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkStatusFlag"));
        return;
    }

    /**
     * A non-blank value overrides the status that checkRequestReceived would otherwise give the
     * request after ordering its approval process.
     */
    public void setInitialOstKey(String initialOstKey) {
        isInitialOstKey = initialOstKey;
    }

    /**
     * Reports whether any rqo row of the request has rqo_fill_in null or other than '1'. An error
     * returns true after handleError, so checkRequestReceived then adds the object form task.
     */
    private boolean hasObjectFormsPending() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/hasObjectFormsPending"));
        try {
            String query = (new StringBuffer()).append("select count(*) as counter from rqo rqo where (rqo.rqo_fill_in!='1' or rqo.rqo_fill_in is null) and rqo.req_key = ").append(getSqlText("req_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if (dataSet.getInt("counter") > 0)
                return true;
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/hasObjectFormsPending", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred checking object forms for request objects"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/hasObjectFormsPending"));
            return true;
        }
        return false;
    }

    /**
     * After insert, gives a request without a number its own key as number. For example, req_key
     * 1051 gets req_number "1051". The row is saved through a separate tcREQ with handlers
     * disabled, then copied onto this object.
     */
    private void setReqNumber() {
        if (isNull("req_number")) {
            tcREQ request = new tcREQ(this, getString("req_key"), getByteArray("req_rowver"));
            request.setString("req_number", getString("req_key"));
            request.disableHandlers();
            request.save();
            setString("req_number", getString("req_key"));
        }
    }

    /**
     * Reports a duplicate request number through handleError without returning a result, so the
     * calling hook keeps running. An empty number is not checked.
     */
    private void checkReqNumberUnique(boolean isInsert) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkReqNumberUnique"));
        try {
            if (!getString("req_number").equals("")) {
                // Doubling single quotes keeps the number a single SQL string literal. For
                // example, AB'1 is written as 'AB''1'.
                String requestNumber = getString("req_number").replace("'", "''");
                String query = "";
                // On insert, any row with the same number conflicts. On update, the request's own
                // row is excluded by req_key, so saving it unchanged does not report itself.
                if (isInsert)
                    query = (new StringBuffer()).append("select req_key from req where req_number = '").append(requestNumber).append("'").toString();
                else
                    query = (new StringBuffer()).append("select req_key from req where req_number = '").append(requestNumber).append("' ").append("and req_key != ").append(getString("req_key")).toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), query);
                dataSet.executeQuery();
                if (!dataSet.isEmpty()) {
                    logger.error(LoggerMessages.getMessage("ReqNumExistserror", "tcREQ/checkReqNumberUnique"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "The Request Number exists"
                    }, new String[0]);
                }
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkReqNumberUnique", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred checking request number unique"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkReqNumberUnique"));
        return;
    }

    /**
     * Turns a req_stage_flag value into its status name. Stages 1 and 2 both give "Request
     * Received", and any value outside 0 to 9 gives null.
     */
    public static String getStageStatus(int stage) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/getStageStatus"));
        switch (stage) {
            case 0:
                return "Request Initialized";

            case 1:
            case 2:
                return "Request Received";

            case 3:
                return "Approved";

            case 4:
                return "Not Approved";

            case 5:
                return "Request Cancelled";

            case 6:
                return "Object Approval Complete";

            case 7:
                return "Request Complete";

            case 8:
                return "Request Closed";

            case 9:
                return "Resource Objects Not Approved";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getStageStatus"));
        return null;
    }

    /**
     * Turns a status name into a stage, ignoring case. It never returns 2, so
     * getStatusStage(getStageStatus(2)) gives 1, and any unknown name gives -1.
     */
    public static int getStatusStage(String status) {
        logger.debug(LoggerMessages.getMessage("EneteredMethodDebug", "tcREQ/getStatusStage"));
        if(status.equalsIgnoreCase("Approved"))
        return 3;
        if(status.equalsIgnoreCase("Request Cancelled"))
        return 5;
        if(status.equalsIgnoreCase("Request Closed"))
        return 8;
        if(status.equalsIgnoreCase("Request Complete"))
        return 7;
        if(status.equalsIgnoreCase("Request Initialized"))
        return 0;
        if(status.equalsIgnoreCase("Not Approved"))
        return 4;
        if(status.equalsIgnoreCase("Object Approval Complete"))
        return 6;
        if(status.equalsIgnoreCase("Request Received"))
        return 1;
        if(status.equalsIgnoreCase("Resource Objects Not Approved"))
        return 9;

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getStatusStage"));
        return -1;
    }

    /**
     * eventPreInsert refuses a request whose req_type is "S" unless this flag was first set to
     * true.
     */
    public void setSystemRequest(boolean systemRequest) {
        ibSystemRequest = systemRequest;
    }

    /**
     * Filters the given request keys down to the ones the user may access, returning them as
     * strings. Each query below tests only the keys still in remaining. eliminateReqKeysFromList
     * moves each match into allowed, and the method returns as soon as remaining is empty.
     */
    public String[] getAllowedRequestsFromReqKey(tcDataProvider provider, String userKey, long requestKeys[]) {
        ArrayList allowed = new ArrayList();
        ArrayList remaining = new ArrayList();
        StringBuffer query = new StringBuffer(512);
        Object unusedValue = null;
        int i = 0;
        // For example, keys {5, 6, 7} start in remaining. If the user created request 5, the first
        // query moves "5" to allowed and later queries test only 6 and 7.
        for (i = 0; i < requestKeys.length; i++)
            remaining.add(Long.toString(requestKeys[i]));

        tcDataSet reportsDataSet = new tcDataSet();
        StringBuffer directReports = new StringBuffer();
        try {
            i = 0;
            String managerQuery = (new StringBuffer()).append("select usr_key from usr where usr_manager_key=").append(userKey).toString();
            reportsDataSet = new tcDataSet();
            reportsDataSet.setQuery(provider, managerQuery);
            reportsDataSet.executeQuery();
            if (reportsDataSet.getRowCount() > 0) {
                i = reportsDataSet.getRowCount();
                // The user's direct reports are joined as "12, 15" so they can be placed inside an
                // IN list of task assignees.
                for (int k = 0; k < i; k++) {
                    reportsDataSet.goToRow(k);
                    if (k != 0)
                        directReports.append(", ");
                    directReports.append(reportsDataSet.getString("usr_key"));
                }

            }
        } catch (tcDataSetException dataSetException) {
            logger.error("Error while querying the DB for request information", dataSetException);
        }
        // isSysAdmGroupKey is static, so the group key is looked up once and then shared by all
        // instances and by getViewControlQuery.
        if (isSysAdmGroupKey == null || isSysAdmGroupKey.trim().equals("")) {
            tcDataSet groupDataSet = new tcDataSet();
            groupDataSet.setQuery(provider, "select ugp_key from ugp where ugp_name='SYSTEM ADMINISTRATORS'");
            try {
                groupDataSet.executeQuery();
                isSysAdmGroupKey = groupDataSet.getString("ugp_key");
            } catch (tcDataSetException dataSetException) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKey", dataSetException.getMessage()), dataSetException);
            }
        }
        ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(provider, userKey), "ugp_key");
        String memberOfList = tcUSR.getMemberOfList(provider, userKey);
        // A member of the administrators group may access every key passed in, so all of them are
        // returned without further queries.
        if (groupKeys.contains(isSysAdmGroupKey))
            return (String[]) remaining.toArray(new String[0]);
        // First test: requests the user is the subject of, created, or is linked to through rqu.
        query.append("select req.req_key from req where ");
        query.append(getReqKeyForQuery("req.req_key", remaining));
        query.append(" and (req.usr_key=");
        query.append(userKey);
        query.append(" or req.req_createby=");
        query.append(userKey);
        query.append(" or req.req_key in (select rqu.req_key from rqu where rqu.usr_key=");
        query.append(userKey);
        query.append(" and ");
        query.append(getReqKeyForQuery("rqu.req_key", remaining));
        query.append("))");
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        // Second test: tasks of processes with orc_target 3 or 2 assigned to the user, the user's
        // proxies or direct reports. When memberOfList is not empty, tasks assigned to the user's
        // groups and to groups of the proxied users also count.
        query.append("select osi.req_key from osi osi, orc orc where ");
        query.append(getReqKeyForQuery("osi.req_key", remaining));
        query.append(" and osi.orc_key=orc.orc_key and (orc.orc_target=");
        query.append(3);
        query.append(" or orc.orc_target=");
        query.append(2);
        query.append(") and ");
        if (memberOfList.length() > 0) {
            query.append("(osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
                if (directReports.length() != 0) {
                    query.append(',');
                    query.append(directReports);
                }
                query.append((new StringBuffer()).append(") or ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false)).toString());
                query.append("or osi.osi_assigned_to_ugp_key in(");
                query.append("select ugp_key from usg where usr_key in (");
                query.append(tcPXD.getCurrentProxiedUsersQuery(userKey, provider));
                query.append("))) ");
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKey", exception.getMessage()), exception);
            }
        } else {
            query.append("osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKey", exception.getMessage()), exception);
            }
            if (directReports.length() != 0) {
                query.append(',');
                query.append(directReports);
            }
            query.append(')');
        }
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        // Next come tasks assigned to the user's groups, first on the request's own process and
        // then on the processes of its request objects.
        query.append("select distinct req.req_key from req req, osi osi where ");
        query.append(getReqKeyForQuery("req.req_key", remaining));
        query.append((new StringBuffer()).append(" and req.orc_key=osi.orc_key ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        query.append("select rqo.req_key from rqo rqo, obi obi, osi osi where ");
        query.append(getReqKeyForQuery("rqo.req_key", remaining));
        query.append((new StringBuffer()).append(" and rqo.obi_key=obi.obi_key and obi.orc_key=osi.orc_key ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        // Tasks assigned to the user's direct reports, again first on the request process and then
        // on object processes.
        query.append("select distinct req.req_key from req req, osi osi where ");
        query.append(getReqKeyForQuery("req.req_key", remaining));
        query.append(" and req.orc_key=osi.orc_key and osi.osi_assigned_to_usr_key in(");
        query.append((new StringBuffer()).append("select usr_key from usr where usr_manager_key=").append(userKey).toString());
        query.append(')');
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        query.append("select distinct rqo.req_key from rqo rqo, obi obi, osi osi where ");
        query.append(getReqKeyForQuery("rqo.req_key", remaining));
        query.append(" and rqo.obi_key=obi.obi_key and obi.orc_key=osi.orc_key and osi.osi_assigned_to_usr_key in (");
        query.append((new StringBuffer()).append("select usr_key from usr where usr_manager_key=").append(userKey).toString());
        query.append(')');
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        // Object authorizer assignments count when the object's oba groups include one of the
        // user's groups. Object administrator assignments count the same way through oug.
        query.append("select  osi.req_key from obi obi, oba oba, osi osi where ");
        query.append(getReqKeyForQuery("osi.req_key", remaining));
        query.append(" and obi.orc_key=osi.orc_key and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
        query.append("or osi.osi_assign_type='Object Authorizer User With Least Load') ");
        query.append((new StringBuffer()).append("and obi.obj_key=oba.obj_key ").append(APIUtils.getInClause(groupKeys, "oba.ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        query.append("select distinct osi.req_key from obi obi, oug oug, osi osi where ");
        query.append(getReqKeyForQuery("osi.req_key", remaining));
        query.append(" and obi.orc_key=osi.orc_key and (osi.osi_assign_type='Object Administrator' ");
        query.append("or osi.osi_assign_type='Object Administrator User With Least Load') ");
        query.append((new StringBuffer()).append("and obi.obj_key=oug.obj_key ").append(APIUtils.getInClause(groupKeys, "oug.ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        // Provisioning-task and queue checks follow. The provisioning check runs again at the end
        // for any keys still left.
        allowed.addAll(getAllowedRequestsFromReqKeyForProvisioningTasks(provider, userKey, remaining, memberOfList, groupKeys));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        query.append("select distinct rqe.req_key from rqe rqe, qum qum where ");
        query.append(getReqKeyForQuery("rqe.req_key", remaining));
        query.append((new StringBuffer()).append(" and rqe.que_key=qum.que_key ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
        query.delete(0, query.length());
        query.append("select distinct obi.req_key from obi obi, qum qum where ");
        query.append(getReqKeyForQuery("obi.req_key", remaining));
        query.append((new StringBuffer()).append(" and obi.que_key=qum.que_key ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).toString());
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return (String[]) allowed.toArray(new String[0]);
		allowed.addAll(getAllowedRequestsFromReqKeyForProvisioningTasks(provider, userKey, remaining, memberOfList, groupKeys));
        return (String[]) allowed.toArray(new String[0]);
    }

    /**
     * Returns the keys from remaining whose user (oiu) or organization (oio) provisioning
     * processes have a task assigned to the user, the user's proxies, or, with group membership,
     * direct reports and groups. Matched keys are removed from the caller's remaining list as a
     * side effect.
     */
    public ArrayList getAllowedRequestsFromReqKeyForProvisioningTasks(tcDataProvider provider, String userKey, ArrayList remaining, String memberOfList, ArrayList groupKeys) {
        ArrayList allowed = new ArrayList();
        StringBuffer query = new StringBuffer(512);
        Object unusedValue = null;
        tcDataSet reportsDataSet = new tcDataSet();
        StringBuffer directReports = new StringBuffer();
        try {
            int rowCount = 0;
            String managerQuery = (new StringBuffer()).append("select usr_key from usr where usr_manager_key=").append(userKey).toString();
            reportsDataSet = new tcDataSet();
            reportsDataSet.setQuery(provider, managerQuery);
            reportsDataSet.executeQuery();
            if (reportsDataSet.getRowCount() > 0) {
                rowCount = reportsDataSet.getRowCount();
                for (int j = 0; j < rowCount; j++) {
                    reportsDataSet.goToRow(j);
                    if (j != 0)
                        directReports.append(", ");
                    directReports.append(reportsDataSet.getString("usr_key"));
                }

            }
        } catch (tcDataSetException dataSetException) {
            logger.error("Error while querying the DB for request information", dataSetException);
        }
        // Placeholder key so the IN list is never empty
        if (directReports.length() == 0)
            directReports.append("0");
        query.delete(0, query.length());
        query.append("select distinct oiu.req_key from oiu oiu, osi osi, orc orc where ");
        query.append(getReqKeyForQuery("orc.req_key", remaining));
        query.append(" and oiu.orc_key=orc.orc_key and osi.orc_key=orc.orc_key and ");
        // With group membership, the assignee list also holds the direct reports, or the
        // placeholder 0 when there are none, and tasks assigned to the user's groups also count.
        // Without membership, only the user and proxies are checked.
        if (memberOfList.length() > 0) {
            query.append("(osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKeyForProvisioningTasks", exception.getMessage()), exception);
            }
            query.append(',');
            query.append(directReports.toString());
            query.append((new StringBuffer()).append(") or ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false)).append(")").toString());
        } else {
            query.append("osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKeyForProvisioningTasks", exception.getMessage()), exception);
            }
            query.append(')');
        }
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return allowed;
        query.delete(0, query.length());
        // The organization check repeats the user check, using oio in place of oiu.
        query.append("select distinct oio.req_key from oio oio, osi osi, orc orc where ");
        query.append(getReqKeyForQuery("orc.req_key", remaining));
        query.append(" and oio.orc_key=orc.orc_key and osi.orc_key=orc.orc_key and ");
        if (memberOfList.length() > 0) {
            query.append("(osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKeyForProvisioningTasks", exception.getMessage()), exception);
            }
            query.append(',');
            query.append(directReports.toString());
            query.append((new StringBuffer()).append(") or ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false)).append(")").toString());
        } else {
            query.append("osi.osi_assigned_to_usr_key in (");
            query.append(userKey);
            try {
                String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                if (proxiedUsers != null) {
                    query.append(',');
                    query.append(proxiedUsers);
                }
            } catch (Exception exception) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getAllowedRequestsFromReqKeyForProvisioningTasks", exception.getMessage()), exception);
            }
            query.append(')');
        }
        allowed.addAll(eliminateReqKeysFromList(provider, query.toString(), remaining));
        if (remaining.size() == 0)
            return allowed;
        return allowed;
    }

    // Builds an IN condition on the column, split into groups of 1000 keys joined by "or"
    private static String getReqKeyForQuery(String column, ArrayList keys) {
        StringBuffer clause = new StringBuffer();
        StringBuffer chunk = new StringBuffer();
        int count = 0;
        // An empty key list gives "( col in (0) ) ", which keeps the query valid and matches only
        // a key of 0.
        if (keys.size() == 0) {
            clause.append((new StringBuffer()).append("( ").append(column).append(" in (0) ) ").toString());
            return clause.toString();
        }
        clause.append('(');
        clause.append(column);
        clause.append(" in(");
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            count++;
            String key = (String) iterator.next();
            if (chunk.length() > 0)
                chunk.append(',');
            chunk.append(key);
            // After every 1000th key the group is closed and a new "or col in(" is opened. For
            // example, 2500 keys give "(col in(1..1000) or col in(1001..2000) or col
            // in(2001..2500))".
            if (count % 1000 == 0) {
                clause.append(chunk);
                clause.append(") or ");
                clause.append(column);
                clause.append(" in(");
                chunk.delete(0, chunk.length());
            }
        }

        if (chunk.length() > 0) {
            clause.append(chunk);
            clause.append("))");
            return clause.toString();
        } else {
            // When the count is an exact multiple of 1000, the clause ends with an empty " or col
            // in(". It is cut back to the last ")" and one ")" is added, so 1000 keys give "(col
            // in(k1,...,k1000))".
            String built = clause.toString();
            String trimmed = built.substring(0, built.lastIndexOf(")") + 1);
            return (new StringBuffer()).append(trimmed).append(")").toString();
        }
    }

    /**
     * Runs a query and returns the req_key of every row. Each found key is also removed from the
     * caller's remaining list, so later queries test fewer keys. On a query error, the error is
     * logged and the keys found so far are returned.
     */
    private ArrayList eliminateReqKeysFromList(tcDataProvider provider, String query, ArrayList remaining) {
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(provider, query);
        ArrayList found = new ArrayList();
        try {
            dataSet.executeQuery();
            for (int i = 0; i < dataSet.getRowCount(); i++) {
                dataSet.goToRow(i);
                String requestKey = dataSet.getString("req_key");
                found.add(requestKey);
                remaining.remove(requestKey);
            }

        } catch (tcDataSetException dataSetException) {
            logger.error("Error while querying the DB for request information", dataSetException);
        }
        return found;
    }

    /**
     * Gives an expression that can be placed inside "in ( ... )": either SQL selecting the req_key
     * values the user may view, or an explicit comma-separated key list. Administrators get all
     * requests, and any exception gives a query that matches nothing.
     */
    public static String getViewControlQuery(tcDataProvider provider, String userKey) {
        logger.debug(LoggerMessages.getMessage("EnteerdMethodDebug", "tcREQ/getViewControlQuery"));
        Object unusedValue = null;
        try {
            if (isSysAdmGroupKey == null || isSysAdmGroupKey.trim().equals("")) {
                tcDataSet groupDataSet = new tcDataSet();
                groupDataSet.setQuery(provider, "select ugp_key from ugp where ugp_name='SYSTEM ADMINISTRATORS'");
                groupDataSet.executeQuery();
                isSysAdmGroupKey = groupDataSet.getString("ugp_key");
            }
            tcDataSet memberOf = tcUSR.getMemberOf(provider, userKey);
            for (int i = 0; i < memberOf.getRowCount(); i++) {
                memberOf.goToRow(i);
                if (memberOf.getString("ugp_key").equals(isSysAdmGroupKey))
                    return "select req_key from req";
            }

            ArrayList groupKeys = APIUtils.dataSetToArrayList(memberOf, "ugp_key");
            StringBuffer query = new StringBuffer();
            // Every user can see requests they are the subject of, created, or are linked to
            // through rqu, plus those with an approval task assigned to them or their proxies.
            query.append((new StringBuffer()).append("select req_key from req where usr_key=").append(userKey).append(" or req_createby=").append(userKey).toString());
            query.append(" UNION ");
            query.append((new StringBuffer()).append("select req_key from rqu where usr_key=").append(userKey).toString());
            query.append(" UNION ");
            query.append("select distinct osi.req_key from osi osi, orc orc ");
            query.append("where osi.orc_key=orc.orc_key and (orc.orc_target=3");
            query.append(" or orc.orc_target=2");
            query.append(") and ");
            if (!memberOf.isEmpty()) {
                query.append("(osi.osi_assigned_to_usr_key in (");
                query.append(userKey);
                try {
                    String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
                    if (proxiedUsers != null) {
                        query.append(',');
                        query.append(proxiedUsers);
                    }
                } catch (Exception exception) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getViewControlQuery", exception.getMessage()), exception);
                }
                query.append((new StringBuffer()).append(") or ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key", false)).append(")").toString());
            } else {
				query.append("osi.osi_assigned_to_usr_key in (");
				query.append(userKey);
				try {
					String proxiedUsers = tcPXD.getCurrentProxiedUserString(userKey, provider);
					if (proxiedUsers != null) {
						query.append(',');
						query.append(proxiedUsers);
					}
				} catch (Exception exception) {
					logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getViewControlQuery", exception.getMessage()), exception);
				}
				query.append(')');
			}
			// The group-based subqueries are added only when the user belongs to at least one
			// group: queue membership, group task assignment, object authorizer and object
			// administrator groups.
			if (!memberOf.isEmpty()) {
				query.append(" UNION ");
				query.append("select distinct rqe.req_key from rqe rqe, ");
				query.append((new StringBuffer()).append("qum qum where rqe.que_key=qum.que_key ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).toString());
				query.append(" UNION ");
				query.append("select distinct obi.req_key from ");
				query.append("obi obi, qum qum where ");
				query.append((new StringBuffer()).append("obi.que_key=qum.que_key ").append(APIUtils.getInClause(groupKeys, "qum.ugp_key")).toString());
				query.append(" UNION ");
				query.append("select distinct req.req_key from req req, osi osi ");
				query.append((new StringBuffer()).append("where req.orc_key=osi.orc_key ").append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key")).toString());
				query.append(" UNION ");
				query.append("select distinct rqo.req_key from rqo rqo, obi obi, ");
				query.append("osi osi where rqo.obi_key=obi.obi_key and obi.orc_key=osi.orc_key ");
				query.append(APIUtils.getInClause(groupKeys, "osi.osi_assigned_to_ugp_key"));
				query.append(" UNION ");
				query.append("select distinct osi.req_key from obi obi, oba oba, ");
				query.append("osi osi where obi.orc_key=osi.orc_key ");
				query.append("and (osi.osi_assign_type='Object Authorizer User With Highest Priority' ");
				query.append("or osi.osi_assign_type='Object Authorizer User With Least Load') and ");
				query.append((new StringBuffer()).append("obi.obj_key=oba.obj_key ").append(APIUtils.getInClause(groupKeys, "oba.ugp_key")).toString());
				query.append(" UNION ");
				query.append("select distinct osi.req_key from obi obi, oug oug, ");
				query.append("osi osi where obi.orc_key=osi.orc_key ");
				query.append("and (osi.osi_assign_type='Object Administrator' ");
				query.append("or osi.osi_assign_type='Object Administrator User With Least Load') and ");
				query.append((new StringBuffer()).append("obi.obj_key=oug.obj_key ").append(APIUtils.getInClause(groupKeys, "oug.ugp_key")).toString());
			}
			// When optimized, return the resolved key list instead of the query itself
			if (ConfigurationClient.getConfigurationClient().getString("Oracle.Requests.View.OptimizePermissioningCheck", "true").equalsIgnoreCase("true")) {
				StringBuffer keyList = new StringBuffer();
				tcDataSet resultDataSet = new tcDataSet();
				resultDataSet.setQuery(provider, query.toString());
				resultDataSet.executeQuery();
				if (resultDataSet.getRowCount() == 0)
					keyList.append("0");
				else
					for (int i = 0; i < resultDataSet.getRowCount(); i++) {
						resultDataSet.goToRow(i);
						String requestKey = resultDataSet.getString("req_key");
						// Null or empty keys are skipped, and a separator is added only after a
						// key has already been written.
						if (requestKey != null && !requestKey.equalsIgnoreCase("")) {
							if (i > 0 && keyList.length() > 0)
								keyList.append(", ");
							keyList.append(requestKey);
						}
					}

				return keyList.toString();
			} else {
				return query.toString();
			}
		}
        catch (Exception exception)
		{
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/getViewControlQuerye", exception.getMessage()), exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getViewControlQuery"));
            return "select req_key from req where 1=2";
        }
    }

    /**
     * Checks scheduled provisioning. A date whose getTime() is 0 counts as not given. Flag "1"
     * requires a date, and a changed date may not lie before now. Flag "0" must not come with a
     * date, and any other flag value passes.
     */
    private boolean checkValidDate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkValidDate"));
        Date scheduledDate = getDate("req_prov_sched_date");
        Date today = new Date((new java.util.Date()).getTime());
        String scheduledProvisioning = getString("req_sched_prov");
        if (scheduledProvisioning.equals("1")) {
            // An unchanged, non-empty date passes without the future-date check, so a saved
            // schedule stays valid after its day has passed.
            if (getCurrentDate("req_prov_sched_date").equals(getDate("req_prov_sched_date")) && scheduledDate.getTime() != 0L)
                return true;
            if (scheduledDate.getTime() == 0L) {
                logger.error(LoggerMessages.getMessage("Targetexecerror", "tcREQ/checkValidDate"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Target Execution Date for the Scheduled Provisioning is required"
                }, new String[0]);
                return false;
            }
            // For example, with flag "1" and the date changed to yesterday,
            // getDate(...).before(today) is true and the save is rejected.
            if (!getCurrentDate("req_prov_sched_date").equals(getDate("req_prov_sched_date")) && getDate("req_prov_sched_date").before(today)) {
                logger.error(LoggerMessages.getMessage("Targetexecfuturedateerror", "tcREQ/checkValidDate"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                        "Target Execution date for the Scheduled Provisioning must be a future date"
                }, new String[0]);
                return false;
            }
        } else
        if (scheduledDate.getTime() != 0L && scheduledProvisioning.equals("0")) {
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Scheduled Provisioning must be specified"
            }, new String[0]);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkValidDate"));
        return true;
    }

    /**
     * Limits changes to req_prov_sched_date once approval is under way. In stage 3 the change is
     * refused if any non-"System Validation" task of the request's objects is completed. In later
     * stages any change is refused.
     */
    private void checkApprovalTasks() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkApprovalTasks"));
        Object unusedValue = null;
        try {
            int stage = getInt("req_stage_flag");
            tcDataSet requestDataSet = null;
            Object otherUnusedValue = null;
            String query;
            // A req_key of "0" means the request has no stored row yet, so a query that returns no
            // rows is used in place of a lookup.
            if (getSqlText("req_key").equals("0"))
                query = "SELECT usr_key, req_createby, req_stage_flag FROM req WHERE 1=2";
            else
                query = (new StringBuffer()).append("SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=").append(getSqlText("req_key")).toString();
            requestDataSet = new tcDataSet();
            requestDataSet.setQuery(getDataBase(), query);
            requestDataSet.executeQuery();
            // The request's own subject (usr_key equal to the current user) and one fixed
            // administrator login are exempt from these checks.
            if (getDataBase().getUser().equals(requestDataSet.getString("usr_key")))
                return;
            if (getDataBase().getUserLogin().equalsIgnoreCase("XELSYSADM"))
                return;
            // Stages below 3 are not checked at all.
            if (stage >= 3)
                if (stage == 3) {
                    if (!getCurrentDate("req_prov_sched_date").equals(getDate("req_prov_sched_date"))) {
                        tcDataSet completedDataSet = new tcDataSet();
                        completedDataSet.setQuery(getDataBase(), (new StringBuffer()).append("select count(*) as count from sta sta, orc orc, sch sch, obi obi, rqo rqo, osi osi, mil mil where sta.sta_status=sch.sch_status and sch.sch_key=osi.sch_key and osi.orc_key=orc.orc_key and orc.orc_key=obi.orc_key and osi.mil_key=mil.mil_key and mil.mil_name != 'System Validation' and obi.obi_key=rqo.obi_key and rqo.req_key=").append(getString("req_key")).append(" and sta.sta_bucket='Completed'").toString());
                        completedDataSet.executeQuery();
                        if (completedDataSet.getInt("count") > 0) {
                            logger.error(LoggerMessages.getMessage("Schorogrammingerror", "tcREQ/checkApprovalTasks"));
                            handleError("DOBJ.GEN_ERROR", new String[]{
                                    "Can not change the Scheduled Provisioning"
                            }, new String[0]);
                            return;
                        }
                    }
                } else
                if (!getCurrentDate("req_prov_sched_date").equals(getDate("req_prov_sched_date"))) {
                    logger.error(LoggerMessages.getMessage("Schorogrammingerror", "tcREQ/checkApprovalTasks"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Can not change the Scheduled Provisioning"
                    }, new String[0]);
                    return;
                }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkApprovalTasks", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred in checking the permissions for the request object"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkApprovalTasks"));
        return;
    }

    /**
     * Returns the req_obj_action of the given request, or null when no request has that key.
     */
    public static String getRequestObjectAction(tcDataProvider provider, String requestKey)
            throws tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/getRequestObjectAction"));
        String action = null;
        String query = (new StringBuffer()).append("select req.req_obj_action from req req where req.req_key =").append(requestKey).toString();
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(provider, query);
        dataSet.executeQuery();
        if (!dataSet.isEmpty())
            action = dataSet.getString("req_obj_action");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getRequestObjectAction"));
        return action;
    }

    /**
     * Returns the key of the approval process linked to the request through req.orc_key, or null
     * when none is linked.
     */
    public static String getRequestApprovalProcessInstanceKey(String requestKey, tcDataProvider provider)
            throws tcDataSetException {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/getRequestApprovalProcessInstanceKey"));
        String orcKey = null;
        tcDataSet dataSet = new tcDataSet();
        dataSet.setQuery(provider, (new StringBuffer()).append("select orc.orc_key from orc orc, req req where orc.orc_key=req.orc_key and req.req_key=").append(requestKey).toString());
        dataSet.executeQuery();
        if (!dataSet.isEmpty())
            orcKey = dataSet.getString("orc_key");
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/getRequestApprovalProcessInstanceKey"));
        return orcKey;
    }

    /**
     * Sends the request key, the current user and the data provider to the approval message
     * producer. Any exception is logged and reported as false.
     */
    protected boolean submitReqMessagetoRequestQueue() {
        boolean sent = false;
        try {
            sent = (new RequestApprovalMessageProducer()).sendMessage(getString("req_key"), getDataBase().getUser(), getDataBase());
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/submitReqMessagetoRequestQueue", exception.getMessage()), exception);
        }
        return sent;
    }

    /**
     * True only for status "Request Received" with stage 1, so requests in stage 2 go to the
     * direct ordering path in checkRequestReceived.
     */
    protected boolean isStatusReqReceived(String status) {
        logger.debug(LoggerMessages.getMessage("DataMethodDebug", "tcREQ:isStatusReqReceived", "req_stage_flag", Integer.toString(getInt("req_stage_flag"))));
        if (status.equals("Request Received") && getInt("req_stage_flag") == 1)
            return true;
        return false;
    }

    /**
     * Checks the current user's access to one request through the rug rows of the user's groups.
     * "view" also requires the request to be in getViewControlQuery's set. "sel_insert_allow"
     * defers to tcDataObj.hasPermission. Update and delete require rug_write or rug_delete equal
     * to 1. A null or any other permission returns false.
     */
    public static boolean hasPermission(String requestKey, String tableName, String permission, tcDataProvider provider)
            throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/hasPermission"));
        boolean allowed = false;
        if (permission != null) {
            ArrayList groupKeys = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(provider, provider.getUser()), "ugp_key");
            if (permission.toLowerCase().equals("view")) {
                String viewControlQuery = getViewControlQuery(provider, provider.getUser());
                // getViewControlQuery may return either SQL or a key list, and both fit inside the
                // "rug.req_key in ( ... )" written here.
                String query = (new StringBuffer()).append("select count(*) as counter from rug where rug.ugp_key in( select rug.ugp_key from rug where ").append(APIUtils.getInClause(groupKeys, "rug.ugp_key", false)).append(" ) and rug.req_key = ").append(requestKey).append(" and rug.req_key in ( ").append(viewControlQuery).append(") ").toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(provider, query);
                dataSet.executeQuery();
                if (dataSet.getInt("counter") != 0)
                    allowed = true;
            } else
            if (permission.toLowerCase().equals("sel_insert_allow"))
                allowed = tcDataObj.hasPermission(requestKey, tableName, permission, provider);
            else
            if (permission.toLowerCase().equals("sel_update_allow")) {
                String query = (new StringBuffer()).append("select count(*) as counter from rug where rug.ugp_key in( select rug.ugp_key from rug where ").append(APIUtils.getInClause(groupKeys, "rug.ugp_key", false)).append(" and rug_write = 1) and rug.req_key = ").append(requestKey).append(" ").toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(provider, query);
                dataSet.executeQuery();
                if (dataSet.getInt("counter") != 0)
                    allowed = true;
            } else
            if (permission.toLowerCase().equals("sel_delete_allow")) {
                String query = (new StringBuffer()).append("select count(*) as counter from rug where rug.ugp_key in( select rug.ugp_key from rug where ").append(APIUtils.getInClause(groupKeys, "rug.ugp_key", false)).append(" and rug_delete = 1) and rug.req_key = ").append(requestKey).append(" ").toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(provider, query);
                dataSet.executeQuery();
                if (dataSet.getInt("counter") != 0)
                    allowed = true;
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/hasPermission"));
        return allowed;
    }

    /**
     * Returns true when the value contains any of ; # / % = | + , \ ' " < or >. For example,
     * "REQ-01" passes and "A/B" fails.
     */
    protected boolean containsInvalidCharacters(String value) {
        char invalidChars[] = ";#/%=|+,\\'\"<>".toCharArray();
        for (int i = 0; i < invalidChars.length; i++)
            if (value.indexOf(invalidChars[i]) >= 0)
                return true;

        return false;
    }

    public tcREQ() {
        ibSystemRequest = false;
        isInitialOstKey = null;
        isTableName = "req";
        isKeyName = "req_key";
    }

    protected tcREQ(tcOrbServerObject parent) {
        super(parent);
        ibSystemRequest = false;
        isInitialOstKey = null;
        isTableName = "req";
        isKeyName = "req_key";
    }

    /**
     * Loads the row for the given key, using the given row version, through initialize.
     */
    public tcREQ(tcOrbServerObject parent, String key, byte rowVersion[]) {
        super(parent);
        ibSystemRequest = false;
        isInitialOstKey = null;
        isTableName = "req";
        isKeyName = "req_key";
        initialize(key, rowVersion);
    }

    public void REQ_initialize(String key, byte rowVersion[]) {
        initialize(key, rowVersion);
    }

    public void initialize(String key, byte rowVersion[]) {
        super.initialize(key, rowVersion);
    }

    /**
     * Prepares a new request: loads the status maps, refuses system requests, sets status "Request
     * Initialized" and fills in empty consolidated data. It then runs the number, date and
     * schedule checks, calls the parent hook, and sets the stage flag from the status.
     */
    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/eventPreInsert"));
        init();
        if (getString("req_type").equals("S") && !ibSystemRequest) {
            logger.error(LoggerMessages.getMessage("Sysreqcannotbecreated", "tcREQ/eventPreInsert"));
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "A User cannot create a System Request."
            }, new String[0]);
            return;
        }
        try {
            setString("ost_key", (String) ioRequestOstStatusHash.get("Request Initialized"));
            String targetType = getString("req_target_type");
            String consolidatedData = getString("req_consolidated_data_value");
            // An empty consolidated-data value gets an empty XML skeleton matching the target
            // type: Users for "U" and Orgs for "O".
            if (targetType.equalsIgnoreCase("U") && consolidatedData.length() == 0)
                setString("REQ_CONSOLIDATED_DATA_VALUE", "<Data><Users></Users><Resources></Resources></Data>");
            else
            if (targetType.equalsIgnoreCase("O") && consolidatedData.length() == 0)
                setString("REQ_CONSOLIDATED_DATA_VALUE", "<Data><Orgs></Orgs><Resources></Resources></Data>");
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/eventPreInsert", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred initializing Request"
            }, new String[0], exception);
            return;
        }
        // An invalid-character error does not return here, so the checks that follow still run and
        // may report more errors.
        if (containsInvalidCharacters(getString("req_number").trim())) {
            logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcREQ/eventPreInsert"));
            handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[]{
                    "Request ID"
            }, new String[0]);
        }
        checkReqNumberUnique(true);
        // Only a date failure stops the hook early, skipping the schedule check, the parent hook
        // and the stage flag.
        if (!checkValidDate())
            return;
        checkApprovalTasks();
        super.eventPreInsert();
        checkStatusFlag();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/eventPreInsert"));
        return;
    }

    /**
     * Fills req_number first, then grants the admins group its rights, records the initial status
     * in history and sends the approval mail if the status is "Approved".
     */
    protected void eventPostInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/eventPostInsert"));
        setReqNumber();
        assignAdmins();
        updateRequestHistory();
        checkForEmailNotification();
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/eventPostInsert"));
        return;
    }

    /**
     * init() must run before the two status validations, because both read the status maps.
     * checkStatusFlag runs last, so the stage written matches the status being saved.
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/eventPreUpdate"));
        if (containsInvalidCharacters(getString("req_number").trim())) {
            logger.error(LoggerMessages.getMessage("InvalidCharsPresent", "tcREQ/eventPreUpdate"));
            handleError("DOBJ.CONTAINS_INVALID_CHARS", new String[]{
                    "Request ID"
            }, new String[0]);
        }
        checkReqNumberUnique(false);
        init();
        if (!validateRequestStatusChange())
            return;
        if (!validateRequestCreationComplete())
            return;
        super.eventPreUpdate();
        if (!checkValidDate())
            return;
        checkApprovalTasks();
        checkStatusFlag();
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/eventPreUpdate"));
        return;
    }

    /**
     * Runs in a fixed order: history first, then checkRequestReceived, which may order the
     * approval process and change this object's ost_key. The cancel and close check, the object
     * approvals and the entity actions then read that value.
     */
    protected void eventPostUpdate() {
        updateRequestHistory();
        checkRequestReceived();
        checkRequestCancelledClosed();
        launchObjectApprovals();
        launchEntityDERActions();
        checkForEmailNotification();
        super.eventPostUpdate();
    }

    /**
     * On a status change, writes one rqh history row holding the request key, the new status name
     * and the obj_key of the Request object. That obj_key is cached in the NoNeedToFlush region.
     */
    private void updateRequestHistory() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/updateRequestHistory"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return;
            String cacheKey = (new StringBuffer()).append("tcREQ:updateRequestHistory|").append(getDataBase().getURL()).append("|").append("select obj_key from obj where upper(obj_name)='REQUEST'").toString();
            Object unusedValue = null;
            String objectKey;
            if ((objectKey = (String) CacheUtil.getCachedObject(cacheKey, "NoNeedToFlush")) == null) {
                tcDataSet objectDataSet = new tcDataSet();
                objectDataSet.setQuery(getDataBase(), "select obj_key from obj where upper(obj_name)='REQUEST'");
                objectDataSet.executeQuery();
                objectKey = objectDataSet.getString("obj_key");
                CacheUtil.putObjectIntoCache(cacheKey, objectKey, "NoNeedToFlush");
            }
            String status = (String) ioRequestOstKeyHash.get(getString("ost_key"));
            tcRQH history = new tcRQH(this, null, new byte[0]);
            // Registering this object as error receiver reports failures of the history save on
            // the request itself. It is removed again after the save.
            history.addErrorReceiver(this);
            history.setString("req_key", getString("req_key"));
            history.setString("rqh_status", status);
            history.setString("obj_key", objectKey);
            history.save();
            history.removeErrorReceiver(this);
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/updateRequestHistory", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred updating Request Status History"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/updateRequestHistory"));
        return;
    }

    /**
     * Starts approval for a received request. In stage 1 it sends a queue message. In stage 2 with
     * no orc_key yet, it picks an approval package by rule or the default, orders it, stores the
     * process key and a new status, then completes the object-data task if the forms are already
     * filled.
     */
    protected void checkRequestReceived() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkRequestReceived"));
        try {
            String status = (String) ioRequestOstKeyHash.get(getString("ost_key"));
            if (isStatusReqReceived(status)) {
                if (!submitReqMessagetoRequestQueue()) {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestReceived"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Error occurred sending JMS message for request"
                    }, new String[0]);
                }
                return;
            }
            if (!status.equals("Request Received") || getInt("req_stage_flag") != 2) {
                return;
            } else {
                // A request that already has an orc_key has had its process ordered, so a second
                // update does not order another.
                if (!isNull("orc_key"))
                    return;
                String organizationQuery = "select act_key from act act where act_name='Requests'";
                tcDataSet organizationDataSet = new tcDataSet();
                organizationDataSet.setQuery(getDataBase(), organizationQuery);
                organizationDataSet.executeQuery();
                String organizationKey = organizationDataSet.getString("act_key");
                String unusedProcess = "";
                String ruleKey = (new tcRuleEvaluator(getDataBase())).findApprovalProcessDeterminationRule(getString("req_key"));
                String processKey;
                // A matching approval rule selects the package through rop. With no rule,
                // getDefaultProcess is used, and an empty package key stops processing with an
                // error.
                if (!ruleKey.equals("")) {
                    String processQuery = (new StringBuffer()).append("select pkg_key from rop rop,obj obj where obj.obj_key=rop.obj_key and obj_name='Request' and rul_key=").append(ruleKey).toString();
                    tcDataSet processDataSet = new tcDataSet();
                    processDataSet.setQuery(getDataBase(), processQuery);
                    processDataSet.executeQuery();
                    processKey = processDataSet.getString("pkg_key");
                } else {
                    processKey = getDefaultProcess();
                }
                if (processKey.equals("")) {
                    logger.error(LoggerMessages.getMessage("StdAppProcesserror", "tcREQ/checkRequestReceived"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Could not find the appropriate Standard Approval process"
                    }, new String[0]);
                    return;
                }
                // The approval process is ordered for the "Requests" organization with orc target
                // 3. The object form and user management form tasks are added only when forms or
                // self-service approvals are still pending.
                tcOrderPackages orderPackages = new tcOrderPackages(getDataBase(), this);
                orderPackages.setOrcTarget(3);
                orderPackages.setOIReference(this);
                if (hasObjectFormsPending())
                    orderPackages.addObjectFormTask(true);
                if (tcRQD.isSelfServiceApprovalPending(getString("req_key"), getDataBase()))
                    orderPackages.addUserManagementFormTask(true);
                orderPackages.setRequestKey(getString("req_key"));
                String orcKey = orderPackages.orderPackageForOrganization(organizationKey, processKey);
                // If the new process is already finished, checkOrcStatus gives the matching
                // request status key. A key set with setInitialOstKey is applied after it, so that
                // key wins when both exist.
                String orcOstKey = checkOrcStatus(orcKey);
                tcREQ request = new tcREQ(this, getString("req_key"), getByteArray("req_rowver"));
                if (orcOstKey != null && !orcOstKey.trim().equals(""))
                    request.setString("ost_key", orcOstKey);
                request.setString("orc_key", orcKey);
                if (isInitialOstKey != null && !isInitialOstKey.trim().equals(""))
                    request.setString("ost_key", isInitialOstKey);
                // The separate tcREQ saves the process key and status with handlers disabled. The
                // same values are then copied onto this object, so the later post-update hooks
                // read them.
                request.disableHandlers();
                request.save();
                setString("orc_key", orcKey);
                setString("ost_key", request.getString("ost_key"));
                objectFormFilled();
            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestReceived", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred initializing Request"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkRequestReceived"));
        return;
    }

    /**
     * When the status changes to "Request Cancelled" or "Request Closed", cancels the request's
     * approval process and each request object's process that is not already in state C or X.
     * Request objects with an approved status get the request's status name.
     */
    protected void checkRequestCancelledClosed() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/checkRequestCancelledClosed"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return;
            String status = (String) ioRequestOstKeyHash.get(getString("ost_key"));
            if (!status.equals("Request Cancelled") && !status.equals("Request Closed"))
                return;
            String orcKey = getString("orc_key");
            if (orcKey.equals(""))
                return;
            String orcQuery = (new StringBuffer()).append("select orc_status from orc orc where orc_key=").append(orcKey).toString();
            tcDataSet orcDataSet = new tcDataSet();
            orcDataSet.setQuery(getDataBase(), orcQuery);
            orcDataSet.executeQuery();
            String orcStatus = orcDataSet.getString("orc_status");
            // If cancelProcess returns false, the first error is reported, or failing that the
            // first rejection, and processing stops. With neither present, processing continues
            // with the object processes.
            if (!orcStatus.equals("C") && !orcStatus.equals("X") && !(new tcProcessUtilities(this)).cancelProcess(this, null)) {
                tcError errors[] = getErrors();
                if (errors.length > 0) {
                    logger.error(LoggerMessages.getMessage("UntoCancleStandardApprovalProcess", "tcREQ/checkRequestCancelledClosed"));
                    handleError(errors[0].isCode, new String[]{
                            "Unable to cancel the standard approval process."
                    }, new String[0]);
                    return;
                }
                tcError rejections[] = getRejections();
                if (rejections.length > 0) {
                    logger.error(LoggerMessages.getMessage("UntoCancleStandardApprovalProcess", "tcREQ/checkRequestCancelledClosed"));
                    handleError(rejections[0].isCode, new String[]{
                            "Unable to cancel the standard approval process."
                    }, new String[0]);
                    return;
                }
            }
            String objectQuery = (new StringBuffer()).append("select rqo.obj_key, obi.obi_key, obi.orc_key, orc.orc_status, obi.obi_status, obi.obi_rowver, rqo.rqo_rowver from rqo rqo, obi obi, orc orc where orc.orc_key=obi.orc_key and obi.obi_key=rqo.obi_key and rqo.req_key=").append(getString("req_key")).toString();
            tcDataSet objectDataSet = new tcDataSet();
            objectDataSet.setQuery(getDataBase(), objectQuery);
            objectDataSet.executeQuery();
            for (int i = 0; i < objectDataSet.getRowCount(); i++) {
                objectDataSet.goToRow(i);
                String objectOrcKey = objectDataSet.getString("orc_key");
                String objectOrcStatus = objectDataSet.getString("orc_status");
                // A cancelORC result of -1 stops processing with an error, and later objects are
                // left untouched.
                if (!objectOrcStatus.equals("C") && !objectOrcStatus.equals("X") && (new tcProcessUtilities(this)).cancelORC(objectOrcKey) == -1) {
                    logger.error(LoggerMessages.getMessage("Stdapprovalprocesserror", "tcREQ/checkRequestCancelledClosed"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                            "Unable to cancel the standard approval process."
                    }, new String[0]);
                    return;
                }
                // Object statuses starting with "approved" in any case, for example "Approved,
                // Ready To Provision", are replaced by "Request Cancelled" or "Request Closed".
                if (objectDataSet.getString("obi_status").toLowerCase().startsWith("approved")) {
                    String objectKey = objectDataSet.getString("obj_key");
                    String obiKey = objectDataSet.getString("obi_key");
                    byte obiRowVersion[] = objectDataSet.getByteArray("obi_rowver");
                    byte rqoRowVersion[] = objectDataSet.getByteArray("rqo_rowver");
                    tcRequestObject requestObject = new tcRequestObject(this, getString("req_key"), objectKey, obiKey, rqoRowVersion, obiRowVersion);
                    requestObject.setString("obi_status", status);
                    requestObject.save();
                }
            }

        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestCancelledClosed", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred processing Request action"
            }, new String[0], exception);
            return;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkRequestCancelledClosed"));
        return;
    }

    /**
     * When a non-entity request's status changes to "Approved", starts approval for each request
     * object whose obi_status equals tcOBI.getStatusFromCode(1), using
     * tcRequestObject.handleApprovalLaunch.
     */
    protected void launchObjectApprovals() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcREQ/launchObjectApprovals"));
        try {
            String newOstKey = getString("ost_key");
            String oldOstKey = getCurrentString("ost_key");
            if (newOstKey.equals(oldOstKey))
                return;
            String action = getString("req_obj_action");
            if (action.toLowerCase().endsWith("entity"))
                return;
            boolean approved = ((String) ioRequestOstKeyHash.get(getString("ost_key"))).equals("Approved");
            if (approved) {
                // The left join to obd adds each object's parent key, and the results are ordered
                // by that key in descending order, which sets the order in which approvals are
                // launched.
                String query = (new StringBuffer()).append("select obi.obi_key, obi.obj_key, obi_status, obi_rowver, rqo_rowver, obd.obd_parent_key from rqo rqo, obi obi left outer join obd obd on obd.obd_child_key=obi.obj_key where rqo.obi_key = obi.obi_key and rqo.req_key=").append(getSqlText("req_key")).append("order by obd.obd_parent_key desc").toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), query);
                dataSet.executeQuery();
                for (int i = 0; i < dataSet.getRowCount(); i++) {
                    dataSet.goToRow(i);
                    String obiKey = dataSet.getString("obi_key");
                    String objectKey = dataSet.getString("obj_key");
                    String obiStatus = dataSet.getString("obi_status");
                    byte obiRowVersion[] = dataSet.getByteArray("obi_rowver");
                    byte rqoRowVersion[] = dataSet.getByteArray("rqo_rowver");
                    if (obiStatus.equals(tcOBI.getStatusFromCode(1))) {
                        tcRequestObject requestObject = new tcRequestObject(this, getString("req_key"), objectKey, obiKey, rqoRowVersion, obiRowVersion);
                        requestObject.handleApprovalLaunch();
                    }
                }

            }
        } catch (Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcREQ/checkRequestCancelledClosed", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[]{
                    "Error occurred during update of the Request"
            }, new String[0], exception);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcREQ/checkRequestCancelledClosed"));
            return;
        }
    }

    /**
     * Values of req_stage_flag. The code above writes and compares the plain numbers rather than
     * these names, so changing a value here would not change its behavior.
     */
    public static final int STAGE_INITIAL = 0;
    public static final int STAGE_RECEIVED = 1;
    public static final int STAGE_APPROVAL_INITIATED = 2;
    public static final int STAGE_APPROVED = 3;
    public static final int STAGE_NOTAPPROVED = 4;
    public static final int STAGE_CANCELLED = 5;
    public static final int STAGE_OBJECTAPPROVAL = 6;
    public static final int STAGE_COMPLETE = 7;
    public static final int STAGE_CLOSED = 8;
    public static final int STAGE_RESOURCE_OBJECTS_NOT_APPROVED = 9;
    /**
     * Key of the SYSTEM ADMINISTRATORS group. It is public, static and filled lazily by
     * getAllowedRequestsFromReqKey or getViewControlQuery, then shared by every instance.
     */
    public static String isSysAdmGroupKey = null;
    private boolean ibSystemRequest;
    /**
     * Status key to status name, including the statuses of attached objects. init() fills it per
     * instance.
     */
    private Hashtable ioRequestOstKeyHash;
    /**
     * Status name to key, for Request statuses only. It is used whenever a status is set by name.
     */
    private Hashtable ioRequestOstStatusHash;
    private String isInitialOstKey;
    private static Logger logger = Logger.getLogger("Xellerate.Server");
    private static final String INVALID_CHARACTERS = ";#/%=|+,\\'\"<>";

}

/*
 * Keeps the status and stage of rows in the obi table in step with their request, and creates or
 * acts on the linked tcOIU and tcOIO rows when the status changes. Before an insert, the code
 * seeds obi_status from the object definition, adjusts it by the request context, and mirrors it
 * into the numeric obi_stage_flag. After an insert, an optional auto-save fills and saves a form
 * row; then checkApproved and updateRequest react to the new status and tell the linked tcREQ. An
 * update runs the same chain without the seeding step and also writes a history row through tcRQH.
 * The fields ioRqoDS and ibRequestObject carry the request row and the request flag between these
 * steps. A step that returns false after reporting through handleError stops the rest of its hook.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.cache.CacheUtil;
import com.selmedor.xl.cache.ThreadLocalCache;
import com.selmedor.xl.dataobj.util.tcPrePopulateUtility;
import com.selmedor.xl.orb.dataaccess.tcDataSetData;
import com.selmedor.xl.orb.dataobj._tcOBIIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The field accessors, save, handleError, isUpdating and the overridden event hooks used in this
 * class all come from tcTableDataObj or its own ancestors. This class only fixes the table name
 * obi and the key column obi_key, and adds the status rules.
 */
public class tcOBI extends tcTableDataObj
    implements _tcOBIIntfOperations
{

    /**
     * Every constructor assigns the same defaults: not a request object, not a reconciliation,
     * object data not ignored, auto-save on, and no policy key. A change to any default has to be
     * made in all three constructors.
     */
    public tcOBI()
    {
        ibRequestObject = false;
        ibReconciliationEvent = false;
        ibIgnoreObjectData = false;
        doAutoSave = true;
        polKey = null;
        isTableName = "obi";
        isKeyName = "obi_key";
    }

    /**
     * Binds the object to the server object through the superclass without loading a row, so the
     * caller must load or fill one before saving.
     */
    protected tcOBI(tcOrbServerObject _refOrbServerObject)
    {
        super(_refOrbServerObject);
        ibRequestObject = false;
        ibReconciliationEvent = false;
        ibIgnoreObjectData = false;
        doAutoSave = true;
        polKey = null;
        isTableName = "obi";
        isKeyName = "obi_key";
    }

    /**
     * Loads an existing row after the defaults are in place. Elsewhere in this class, a null key
     * with an empty byte array creates a new row, and a key with the row's *_rowver column reloads
     * an existing one.
     */
    public tcOBI(tcOrbServerObject _refOrbServerObject, String _sRowKey, byte abyRowVersion[])
    {
        super(_refOrbServerObject);
        ibRequestObject = false;
        ibReconciliationEvent = false;
        ibIgnoreObjectData = false;
        doAutoSave = true;
        polKey = null;
        isTableName = "obi";
        isKeyName = "obi_key";
        initialize(_sRowKey, abyRowVersion);
    }

    /**
     * Public entry through _tcOBIIntfOperations that does the same work as the last step of the
     * loading constructor, for an instance built without a row.
     */
    public void OBI_initialize(String _sRowKey, byte abyRowVersion[])
    {
        initialize(_sRowKey, abyRowVersion);
    }

    /**
     * The order of steps matters. setOBIStatus seeds obi_status, checkOBIStatus may then promote
     * Data Received to Approved, and setOBIStage must come last because it derives the stage from
     * the final status. getRequestDetails is not called here, so ibRequestObject is false unless
     * setRequestObject(true) was called first. Any false result skips super.eventPreInsert and the
     * exit log.
     */
    protected void eventPreInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/eventPreInsert"));
        if(!setOBIStatus())
            return;
        if(!checkOBIStatus())
            return;
        if(!setOBIStage())
            return;
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/eventPreInsert"));
    }

    /**
     * Auto-save runs before the approval handling. The nested save inside handleAutoSave can
     * change obi_status in the database while this in-memory row still holds the inserted value.
     */
    protected void eventPostInsert()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/eventPostInsert"));
        if(doAutoSave == true)
            this.handleAutoSave();
        if(!checkApproved())
            return;
        if(!updateRequest())
            return;
        // Reads the stored status back after the nested save, so later code sees the value in the
        // database, for example Data Received written by objectFormFilled. A null result leaves
        // the in-memory status as it is.
        String sDBOBIStatus = getDbOBIStatus();
        if(sDBOBIStatus != null)
            setString("obi_status", sDBOBIStatus);
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/eventPostInsert"));
    }

    /**
     * getRequestDetails runs first and always reloads ioRqoDS, so checkOBIStatus reads the current
     * ibRequestObject. The later post-update steps then reuse that loaded request row.
     */
    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/eventPreUpdate"));
        if(!getRequestDetails())
            return;
        if(!checkOBIStatus())
            return;
        if(!setOBIStage())
            return;
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/eventPreUpdate"));
    }

    /**
     * The history row is written only when checkApproved and updateRequest both succeed.
     * updateRequestHistory returns nothing, so a failure there still lets super.eventPostUpdate
     * run.
     */
    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/eventPostUpdate"));
        if(!checkApproved())
            return;
        if(!updateRequest())
            return;
        updateRequestHistory();
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/eventPostUpdate"));
    }

    /**
     * Any exception is swallowed and yields null. The query uses the key exactly as getString
     * returns it.
     */
    private String getDbOBIStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/getDbOBIStatus"));
        String sDBOBIStatus = null;
        try
        {
            StringBuffer sbQuery = new StringBuffer();
            sbQuery.append("select obi_status from obi where obi_key=").append(getString("obi_key"));
            String sQuery = sbQuery.toString();
            tcDataSet obiStatusSet = new tcDataSet();
            obiStatusSet.setQuery(getDataBase(), sQuery);
            obiStatusSet.executeQuery();
            sDBOBIStatus = obiStatusSet.getString("obi_status");
            // A blank status becomes null, so eventPostInsert only copies back a non-empty stored
            // value.
            if(sDBOBIStatus == null || sDBOBIStatus.length() < 1)
                sDBOBIStatus = null;
        }
        catch(Exception ex) { }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/getDbOBIStatus"));
        return sDBOBIStatus;
    }

    /**
     * Decides the starting status of a new row from its object definition. A blank sdk_key gives
     * Data Received (code 1) and any other sdk_key gives Awaiting Data (code 0). For example, an
     * object with no form yields Data Received, which checkOBIStatus may then promote to Approved.
     * A blank obj_key stops the insert.
     */
    private boolean setOBIStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/setOBIStatus"));
        if(getSqlText("obj_key").trim().equals(""))
        {
            logger.error(LoggerMessages.getMessage("ObjectNotSpecified", "tcOBI/setOBIStatus"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Object not specified for Object Instance"
            }, new String[0]);
            return false;
        }
        try
        {
            // Reconciliation and ignore-object-data both skip the definition lookup and go
            // straight to Data Received, without the exit log.
            if(ibReconciliationEvent || ibIgnoreObjectData)
            {
                setString("obi_status", getStatusFromCode(1));
                return true;
            }
            String sQuery = (new StringBuffer()).append("select sdk_key from obj where obj_key=").append(getSqlText("obj_key")).toString();
            Object sdkKey = null;
            // The cache key joins a fixed prefix, the database URL and the full query text.
            // Entries are therefore kept apart per database and per obj_key in the
            // ObjectDefinition region. A blank sdk_key is cached too, so later inserts for the
            // same object read it from the cache instead of the database.
            String sHashElement = (new StringBuffer()).append("tcOBI:setOBIStatus|").append(getDataBase().getURL()).append("|").append(sQuery).toString();
            sdkKey = (String)CacheUtil.getCachedObject(sHashElement, "ObjectDefinition");
            if(sdkKey == null)
            {
                tcDataSet objectApprovalProcess = new tcDataSet();
                objectApprovalProcess.setQuery(getDataBase(), sQuery);
                objectApprovalProcess.executeQuery();
                sdkKey = (String)objectApprovalProcess.getString("sdk_key");
                CacheUtil.putObjectIntoCache(sHashElement, sdkKey, "ObjectDefinition");
            }
            if(((String) (sdkKey)).trim().equals(""))
                setString("obi_status", getStatusFromCode(1));
            else
                setString("obi_status", getStatusFromCode(0));
        }
        catch(Exception ex)
        {
            // After reporting here the method still falls through to return true, so
            // eventPreInsert goes on to checkOBIStatus with whatever status the row had.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/setOBIStatus", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred retrieving default approval process for object"
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/setOBIStatus"));
        return true;
    }

    /**
     * Maps the status text, ignoring case, to the same numbers getStatusFromCode uses, for example
     * Approved, Ready To Provision to 3. Statuses not listed, such as Approved, Waiting To
     * Provision (code 8) and Resource Objects Not Approved (code 10), leave obi_stage_flag at its
     * existing value.
     */
    private boolean setOBIStage()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/setOBIStage"));
        try
        {
            int iStage = getInt("obi_stage_flag");
            int iCurrentStage = getCurrentInt("obi_stage_flag");
            String sStatus = getString("obi_status");
            if(sStatus.equalsIgnoreCase("Data Received"))
                iStage = 1;
            else
            if(sStatus.equalsIgnoreCase("Awaiting Data"))
                iStage = 0;
            else
            if(sStatus.equalsIgnoreCase("Approved"))
                iStage = 2;
            else
            if(sStatus.equalsIgnoreCase("Cancelled"))
                iStage = 6;
            else
            if(sStatus.equalsIgnoreCase("Complete"))
                iStage = 5;
            else
            if(sStatus.equalsIgnoreCase("Not Approved"))
                iStage = 4;
            else
            if(sStatus.equalsIgnoreCase("Approved, Ready To Provision"))
                iStage = 3;
            else
            if(sStatus.equalsIgnoreCase("Approved, Scheduled To Provision"))
                iStage = 9;
            else
            if(sStatus.equalsIgnoreCase("Closed"))
                iStage = 7;
            // The flag is written only when it differs from the current stored value, so an
            // unchanged stage is not set again.
            if(iStage != iCurrentStage)
                setInt("obi_stage_flag", iStage);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/setOBIStage", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred setting stage level for object instance"
            }, new String[0], ex);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/setOBIStage"));
        return true;
    }

    /**
     * Has effect only when the status has changed. A row moving to Data Received that is not tied
     * to a request (ibRequestObject false) is promoted straight to Approved. For example, a
     * reconciliation insert seeded with Data Received ends as Approved with stage 2. A
     * request-bound row stays at Data Received.
     */
    private boolean checkOBIStatus()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/checkOBIStatus"));
        if(getString("obi_status").equals(getCurrentString("obi_status")))
            return true;
        if(getString("obi_status").equals(getStatusFromCode(1)))
            try
            {
                if(!ibRequestObject)
                    setString("obi_status", getStatusFromCode(2));
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/checkOBIStatus", ex.getMessage()), ex);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred checking request context for object instance"
                }, new String[0], ex);
                return false;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/checkOBIStatus"));
        return true;
    }

    /**
     * Runs only when the status changes to Approved. If the request row exists and its action is
     * not Add, each linked instance is enabled, disabled or revoked. If the request is new (no row
     * or action Add) and there is no req_key, every tcOIO and then every tcOIU of this obi_key is
     * provisioned. If the request is new and has a req_key, instance rows are created for the
     * request's users or organizations, and disabled or deleted ones are rejected with request
     * comments.
     */
    private boolean checkApproved()
    {
        boolean bRequestNew = false;
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/checkApproved"));
        if(getString("obi_status").equals(getCurrentString("obi_status")))
            return true;
        if(getString("obi_status").equals(getStatusFromCode(2)))
            try
            {
                String sTargetType = null;
                String sReqKey = getString("req_key");
                String sObjKey = getString("obj_key");
                String sReqAction = null;
                // The object name is read here only so it can appear in the rejection comments
                // written further down.
                String sObjectNameQuery = (new StringBuffer()).append("select obj_name from obj where obj_key=").append(sObjKey).toString();
                tcDataSet queries = new tcDataSet();
                queries.setQuery(getDataBase(), sObjectNameQuery);
                queries.executeQuery();
                queries.goToRow(0);
                String objectName = queries.getString("obj_name");
                // ioRqoDS is loaded only if no earlier step has loaded it. On an update it is
                // already filled by eventPreUpdate.
                if(ioRqoDS == null)
                {
                    boolean checkAction = getRequestDetails();
                    if(!checkAction)
                        return false;
                }
                // An empty request set counts as a new request, and so does a request whose
                // req_obj_action is Add.
                if(ioRqoDS.isEmpty())
                    bRequestNew = true;
                else
                {
                    sReqAction = ioRqoDS.getString("req_obj_action");
                    sTargetType = ioRqoDS.getString("req_target_type");
                    if(sReqAction.equals("Add"))
                        bRequestNew = true;
                }
                if(!bRequestNew)
                {
                    if(sReqAction.equals("Enable") || sReqAction.equals("Disable") || sReqAction.equals("Revoke"))
                    {
                        java.util.Set existingOIUs = new HashSet();
                        if(sTargetType.equalsIgnoreCase("U"))
                        {
                            // Selects the instances tied to this request and this object through
                            // riu, each with its current oiu_rowver, so every tcOIU is loaded at
                            // its stored row version.
                            String sQuery = (new StringBuffer()).append("select riu.oiu_key, oiu.oiu_rowver from riu riu, oiu oiu where riu.oiu_key=oiu.oiu_key and riu.req_key=").append(sReqKey).append(" and riu.obj_key=").append(sObjKey).toString();
                            tcDataSet oiuSet = new tcDataSet();
                            oiuSet.setQuery(getDataBase(), sQuery);
                            oiuSet.executeQuery();
                            for(int row = 0; row < oiuSet.getRowCount(); row++)
                            {
                                oiuSet.goToRow(row);
                                tcOIU oObjectInstanceUser = new tcOIU(this, oiuSet.getString("oiu_key"), oiuSet.getByteArray("oiu_rowver"));
                                if(sReqAction.equalsIgnoreCase("Enable"))
                                    oObjectInstanceUser.enableObjectInstance(sReqKey);
                                else
                                if(sReqAction.equalsIgnoreCase("Disable"))
                                    oObjectInstanceUser.disableObjectInstance(sReqKey);
                                // This is a separate if rather than an else-if. The action strings
                                // are distinct, so at most one of the three calls runs for each
                                // instance.
                                if(sReqAction.equalsIgnoreCase("Revoke"))
                                    oObjectInstanceUser.revokeObjectInstance(sReqKey);
                            }
                        } else
                        if(sTargetType.equalsIgnoreCase("O"))
                        {
                            String sQuery = (new StringBuffer()).append("select rio.oio_key, oio.oio_rowver from rio rio, oio oio where rio.oio_key=oio.oio_key and rio.req_key=").append(sReqKey).append(" and rio.obj_key=").append(sObjKey).toString();
                            tcDataSet oioSet = new tcDataSet();
                            oioSet.setQuery(getDataBase(), sQuery);
                            oioSet.executeQuery();
                            for(int row = 0; row < oioSet.getRowCount(); row++)
                            {
                                oioSet.goToRow(row);
                                tcOIO oObjectInstanceOrg = new tcOIO(this, oioSet.getString("oio_key"), oioSet.getByteArray("oio_rowver"));
                                if(sReqAction.equalsIgnoreCase("Enable"))
                                    oObjectInstanceOrg.enableObjectInstance(sReqKey);
                                else
                                if(sReqAction.equalsIgnoreCase("Disable"))
                                    oObjectInstanceOrg.disableObjectInstance(sReqKey);
                                if(sReqAction.equalsIgnoreCase("Revoke"))
                                    oObjectInstanceOrg.revokeObjectInstance(sReqKey);
                            }
                        }
                    }
                } else
                if(sReqKey == null || sReqKey.trim().equals(""))
                {
                    String oioQuery = (new StringBuffer()).append("select oio_key, oio_rowver from oio where obi_key=").append(getSqlText("obi_key")).toString();
                    tcDataSet oioDS = new tcDataSet();
                    oioDS.setQuery(getDataBase(), oioQuery);
                    oioDS.executeQuery();
                    for(int row = 0; row < oioDS.getRowCount(); row++)
                    {
                        oioDS.goToRow(row);
                        tcOIO oObjectInstanceOrg = new tcOIO(this, oioDS.getString("oio_key"), oioDS.getByteArray("oio_rowver"));
                        oObjectInstanceOrg.provision();
                    }

                    String oiuQuery = (new StringBuffer()).append("select oiu_key, oiu_rowver from oiu where obi_key=").append(getSqlText("obi_key")).toString();
                    tcDataSet oiuDS = new tcDataSet();
                    oiuDS.setQuery(getDataBase(), oiuQuery);
                    oiuDS.executeQuery();
                    for(int row = 0; row < oiuDS.getRowCount(); row++)
                    {
                        oiuDS.goToRow(row);
                        tcOIU oObjectInstanceUser = new tcOIU(this, oiuDS.getString("oiu_key"), oiuDS.getByteArray("oiu_rowver"));
                        oObjectInstanceUser.provision();
                    }
                }
                else //Save if there is a request
                if(sTargetType.equalsIgnoreCase("U"))
                {
                    // Users come from the request's rqu rows, joined with their status. The rqo
                    // row of this obi is read once and gives the service-account value for every
                    // user created below.
                    String sUsersQuery = (new StringBuffer()).append("select usr.usr_key, usr.usr_login, usr.usr_status from rqu rqu, usr usr ").append(" where rqu.usr_key = usr.usr_key and rqu.req_key=").append(sReqKey).toString();
                    tcDataSet usersSet = new tcDataSet();
                    usersSet.setQuery(getDataBase(), sUsersQuery);
                    usersSet.executeQuery();
                    tcDataSet rqoDS = new tcDataSet();
                    rqoDS.setQuery(getDataBase(), (new StringBuffer()).append("select rqo_serviceaccount from rqo where obi_key=").append(getSqlText("obi_key")).toString());
                    rqoDS.executeQuery();
                    boolean bUserRejected = false;
                    java.util.Map userRejectedLogins = new HashMap();
                    for(int i = 0; i < usersSet.getRowCount(); i++)
                    {
                        usersSet.goToRow(i);
                        java.util.Set<String> existingOIUs = new HashSet<String>();
                        String userKey = usersSet.getString("usr_key");
                        String userStatus = usersSet.getString("usr_status");
                        String userLogin = usersSet.getString("usr_login");
                        // Disabled and Deleted users, compared ignoring case, are only recorded by
                        // login. No instance is created for them.
                        if(userStatus.equalsIgnoreCase("Disabled") || userStatus.equalsIgnoreCase("Deleted"))
                        {
                            bUserRejected = true;
                            userRejectedLogins.put(userLogin, userStatus);
                        } else
                        {
                            tcDataSet policyRecords = new tcDataSet();
                            String sPolicyQuery = (new StringBuffer()).append("select rqo.pol_key from rqo where rqo.obi_key=").append(getSqlText("obi_key")).toString();
                            policyRecords.setQuery(getDataBase(), sPolicyQuery);
                            policyRecords.executeQuery();
                            // The && binds tighter than the ||. The existing-instance check runs
                            // when obi_dep_required is "1", or when this obi has an rqo row with a
                            // non-empty pol_key. Otherwise existingOIUs stays empty and an
                            // instance is always created.
                            if(getString("obi_dep_required").equals("1") || policyRecords.getRowCount() > 0 && policyRecords.getString("pol_key").length() > 0)
                            {
                                // Collects the obj_key of every non-Revoked user instance the user
                                // holds under any obi. If sObjKey is among them, no second
                                // instance of the same object is created for that user.
                                String keyQuery = (new StringBuffer()).append("select oiu.oiu_key, obi.obj_key from oiu oiu, obi obi, ost ost where oiu.ost_key=ost.ost_key and oiu.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oiu.usr_key=").append(userKey).toString();
                                tcDataSet keysSet = new tcDataSet();
                                keysSet.setQuery(getDataBase(), keyQuery);
                                keysSet.executeQuery();
                                for(int j = 0; j < keysSet.getRowCount(); j++)
                                {
                                    keysSet.goToRow(j);
                                    existingOIUs.add(keysSet.getString("obj_key"));
                                }

                            }
                            if(!existingOIUs.contains(sObjKey))
                            {
                                // A null key with an empty row version makes save insert a new
                                // user instance that carries this obi_key and req_key.
                                tcOIU oObjectInstanceUser = new tcOIU(this, null, new byte[0]);
                                oObjectInstanceUser.setString("usr_key", userKey);
                                oObjectInstanceUser.setString("obi_key", getString("obi_key"));
                                oObjectInstanceUser.setString("req_key", sReqKey);
                                // Only the first rqo row is read. If the row is missing, an error
                                // is logged but the instance is still saved without a service
                                // account.
                                if(!rqoDS.isEmpty())
                                    oObjectInstanceUser.setString("oiu_serviceaccount", rqoDS.getString("rqo_serviceaccount"));
                                else
                                    logger.error((new StringBuffer()).append("Unable to find RQO entry for OBI entry=").append(getString("obi_key")).toString());
                                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                                // The database user is parsed as a long for the audit reason. A
                                // non-numeric user throws, and the outer catch then reports the
                                // error and returns false. The push and pop bracket the save, so
                                // the reason applies only to this save.
                                auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
                                oObjectInstanceUser.save();
                                auditEngine.popReason();
                            }
                        }
                    }

                    // Writes one Admin comment per rejected login, and only when a request row was
                    // found. The map is keyed by login, so a login listed twice gets one comment.
                    if(bUserRejected)
                    {
                        if(ioRqoDS != null && !ioRqoDS.isEmpty())
                        {
                            String rqcText="";
                            for (Object userRejectedLogin: userRejectedLogins.keySet()){
                                String loginKey = (String)userRejectedLogin;
                                String userStatus = (String) userRejectedLogins.get(loginKey);
                                rqcText = (new StringBuffer()).append("Provisioning of Resource Object ").append(objectName).append(" for user ").append(loginKey).append(" will not be instantiated because the user status is ").append(userStatus).toString();
                                tcRQC oRQC = new tcRQC(this, null, new byte[0]);
                                oRQC.setString("req_key", getString("req_key"));
                                oRQC.setString("rqc_comment", rqcText);
                                oRQC.setString("rqc_type", "Admin");
                                oRQC.save();
                            }
                        }
                        // The request is cancelled only when it names exactly one user; with one
                        // user in total, that user is the rejected one. With several users, the
                        // others keep their new instances and the request stays open.
                        if(usersSet.getRowCount() == 1)
                        {
                            byte abyReqRowVer[] = ioRqoDS.getByteArray("req_rowver");
                            tcREQ req = new tcREQ(this, getString("req_key"), abyReqRowVer);
                            req.cancelRequest();
                        }
                    }
                } else if(sTargetType.equalsIgnoreCase("O"))
                {
                    // The organization branch mirrors the user branch. It differs in three ways:
                    // its duplicate check depends only on obi_dep_required, it sets no service
                    // account, and it pushes no audit reason around the save.
                    String orgNamesQuery = (new StringBuffer()).append("select act.act_key, act.act_name, act.act_status from rqa rqa, act act ").append(" where rqa.act_key = act.act_key and rqa.req_key=").append(sReqKey).toString();
                    tcDataSet orgNamesSet = new tcDataSet();
                    orgNamesSet.setQuery(getDataBase(), orgNamesQuery);
                    orgNamesSet.executeQuery();
                    boolean bOrgRejected = false;
                    java.util.Map orgRejectedLogins = new HashMap();
                    for(int i = 0; i < orgNamesSet.getRowCount(); i++)
                    {
                        orgNamesSet.goToRow(i);
                        java.util.Set<String> existingOIOs = new HashSet<String>();
                        String orgKey = orgNamesSet.getString("act_key");
                        String sOrgStatus = orgNamesSet.getString("act_status");
                        String orgName = orgNamesSet.getString("act_name");
                        if(sOrgStatus.equalsIgnoreCase("Disabled") || sOrgStatus.equalsIgnoreCase("Deleted"))
                        {
                            bOrgRejected = true;
                            orgRejectedLogins.put(orgName, sOrgStatus);
                        } else
                        {
                            if(getString("obi_dep_required").equals("1"))
                            {
                                String keyQuery = (new StringBuffer()).append("select oio.oio_key, obi.obj_key from oio oio, obi obi, ost ost where oio.ost_key=ost.ost_key and oio.obi_key=obi.obi_key and ost.ost_status != 'Revoked' and oio.act_key=").append(orgKey).toString();
                                tcDataSet keysSet = new tcDataSet();
                                keysSet.setQuery(getDataBase(), keyQuery);
                                keysSet.executeQuery();
                                for(int j = 0; j < keysSet.getRowCount(); j++)
                                {
                                    keysSet.goToRow(j);
                                    existingOIOs.add(keysSet.getString("obj_key"));
                                }

                            }
                            if(!existingOIOs.contains(sObjKey))
                            {
                                tcOIO oObjectInstanceOrg = new tcOIO(this, null, new byte[0]);
                                oObjectInstanceOrg.setString("act_key", orgKey);
                                oObjectInstanceOrg.setString("obi_key", getString("obi_key"));
                                oObjectInstanceOrg.setString("req_key", sReqKey);
                                oObjectInstanceOrg.save();
                            }
                        }
                    }

                    // Rejected organizations are handled as rejected users are. There is one
                    // comment per organization name, and the request is cancelled only when it
                    // targets a single organization.
                    if(bOrgRejected)
                    {
                        if(ioRqoDS != null && !ioRqoDS.isEmpty())
                        {
                            String rqcText="";
                            for (Object orgRejectedLogin: orgRejectedLogins.keySet()){
                                String orgKey = (String)orgRejectedLogin;
                                String orgStatus = (String) orgRejectedLogins.get(orgKey);
                                rqcText = (new StringBuffer()).append("Provisioning of Resource Object ").append(objectName).append(" for organization ").append(orgKey).append(" will not be instantiated because the org status is ").append(orgStatus).toString();
                                tcRQC oRQC = new tcRQC(this, null, new byte[0]);
                                oRQC.setString("req_key", getString("req_key"));
                                oRQC.setString("rqc_comment", rqcText);
                                oRQC.setString("rqc_type", "Admin");
                                oRQC.save();
                            }
                        }
                        if(orgNamesSet.getRowCount() == 1)
                        {
                            byte abyReqRowVer[] = ioRqoDS.getByteArray("req_rowver");
                            tcREQ req = new tcREQ(this, getString("req_key"), abyReqRowVer);
                            req.cancelRequest();
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/checkApproved", ex.getMessage()), ex);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in Event Post Insert of the OBI object, contact system administrator."
                }, new String[0], ex);
                return false;
            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/checkApproved"));
        return true;
    }

    /**
     * Tells the request about status changes of this row. An unchanged status is a no-op. Statuses
     * 2, 3, 4 and 9 drive the request's approval stage and may run checkDERRequest on linked
     * instances. A move into Data Received during an update marks the rqo row as filled and
     * notifies the request.
     */
    private boolean updateRequest()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/updateRequest"));
        String sStage = getString("obi_status");
        String sStageCurrent = getCurrentString("obi_status");
        if(sStage.equals(sStageCurrent))
            return true;
        if(sStage.equals(getStatusFromCode(2)) || sStage.equals(getStatusFromCode(4)) || sStage.equals(getStatusFromCode(3)) || sStage.equals(getStatusFromCode(9)))
        {
            // A move from Approved, Ready To Provision (3) to Approved (2) is skipped. The request
            // was already told when status 3 was reached.
            if(sStage.equals(getStatusFromCode(2)) && sStageCurrent.equals(getStatusFromCode(3)))
                return true;
            try
            {
                if(ioRqoDS == null)
                {
                    boolean bRet = getRequestDetails();
                    if(!bRet)
                        return false;
                }
                // A missing request row, or a request whose req_stage_flag is 6, skips all request
                // handling, and the method returns true.
                if(!ioRqoDS.isEmpty() && ioRqoDS.getInt("req_stage_flag") != 6)
                {
                    tcREQ req = new tcREQ(this, getString("req_key"), ioRqoDS.getByteArray("req_rowver"));
                    req.checkObjectApprovalStage();
                    boolean bRequestCompleteStatus = false;
                    String sQuery = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
                    // The query text serves both as the SQL and as the cache key in the
                    // SystemProperties region. Only the value "true", ignoring case, turns on the
                    // completion checks below.
                    tcDataSet ptyValue = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, sQuery, "SystemProperties");
                    if(!ptyValue.isEmpty() && ptyValue.getString("pty_value").equalsIgnoreCase("true"))
                        bRequestCompleteStatus = true;
                    if(bRequestCompleteStatus)
                    {
                        String sReqKey = getString("req_key");
                        String sObjKey = getString("obj_key");
                        String sTargetType = ioRqoDS.getString("req_target_type");
                        if(sTargetType.equalsIgnoreCase("U"))
                        {
                            tcDataSet oDS = new tcDataSet();
                            String sQuery1 = (new StringBuffer()).append("select orc.orc_key, orc.orc_status, oiu.oiu_key, riu.riu_key from orc orc, oiu oiu, riu riu where orc.orc_key=oiu.orc_key and riu.oiu_key=oiu.oiu_key and riu.req_key=").append(sReqKey).append("  and riu.obj_key=").append(sObjKey).toString();
                            oDS.setQuery(getDataBase(), sQuery1);
                            oDS.executeQuery();
                            // Only the orc_status of the first joined row decides. When it is
                            // neither P nor PX, ignoring case, every instance linked through riu
                            // for this request and object gets checkDERRequest(true).
                            if(!oDS.isEmpty())
                            {
                                String sOrcStatus = oDS.getString("orc_status");
                                if(!sOrcStatus.equalsIgnoreCase("P") && !sOrcStatus.equalsIgnoreCase("PX"))
                                {
                                    String sQuery2 = (new StringBuffer()).append("select riu.oiu_key, oiu.oiu_rowver from riu riu, oiu oiu where riu.oiu_key=oiu.oiu_key and riu.req_key=").append(sReqKey).append(" and riu.obj_key=").append(sObjKey).toString();
                                    tcDataSet oiuDS = new tcDataSet();
                                    oiuDS.setQuery(getDataBase(), sQuery2);
                                    oiuDS.executeQuery();
                                    int iCount = 0;
                                    for(; iCount < oiuDS.getRowCount(); iCount++)
                                    {
                                        oiuDS.goToRow(iCount);
                                        tcOIU oOIU = new tcOIU(this, oiuDS.getString("oiu_key"), oiuDS.getByteArray("oiu_rowver"));
                                        oOIU.checkDERRequest(true);
                                    }

                                }
                            }
                        } else
                        if(sTargetType.equalsIgnoreCase("O"))
                        {
                            tcDataSet oDS = new tcDataSet();
                            String sQuery1 = (new StringBuffer()).append("select orc.orc_key, orc.orc_status, oio.oio_key, rio.rio_key from orc orc, oio oio, rio rio where orc.orc_key=oio.orc_key and rio.oio_key=oio.oio_key and rio.req_key=").append(sReqKey).append("  and rio.obj_key=").append(sObjKey).toString();
                            oDS.setQuery(getDataBase(), sQuery1);
                            oDS.executeQuery();
                            if(!oDS.isEmpty())
                            {
                                // Same rule as the user branch, applied to organization instances
                                // linked through rio.
                                String sOrcStatus = oDS.getString("orc_status");
                                if(!sOrcStatus.equalsIgnoreCase("P") && !sOrcStatus.equalsIgnoreCase("PX"))
                                {
                                    String sQuery2 = (new StringBuffer()).append("select rio.oio_key, oio.oio_rowver from rio rio, oio oio where rio.oio_key=oio.oio_key and rio.req_key=").append(sReqKey).append(" and rio.obj_key=").append(sObjKey).toString();
                                    tcDataSet oioDS = new tcDataSet();
                                    oioDS.setQuery(getDataBase(), sQuery2);
                                    oioDS.executeQuery();
                                    int iCount = 0;
                                    for(; iCount < oioDS.getRowCount(); iCount++)
                                    {
                                        oioDS.goToRow(iCount);
                                        tcOIO oOIO = new tcOIO(this, oioDS.getString("oio_key"), oioDS.getByteArray("oio_rowver"));
                                        oOIO.checkDERRequest(true);
                                    }

                                }
                            }
                        }
                    }
                }
            }
            catch(Exception ex)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/updateRequest", ex.getMessage()), ex);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred updating request."
                }, new String[0], ex);
                return false;
            }
        } else
        if(sStage.equals(getStatusFromCode(1)) && !sStageCurrent.equals(getStatusFromCode(1)))
        {
            if(isUpdating())
            {
                if(ioRqoDS == null)
                {
                    boolean bRet = getRequestDetails();
                    if(!bRet)
                        return false;
                }
                try
                {
                    if(!ioRqoDS.isEmpty())
                    {
                        String sReqKey = getString("req_key");
                        String sQuery = (new StringBuffer()).append("select rqo_rowver from rqo where obi_key=").append(getSqlText("obi_key")).toString();
                        tcDataSet oRQORowVer = new tcDataSet();
                        oRQORowVer.setQuery(getDataBase(), sQuery);
                        oRQORowVer.executeQuery();
                        // Nothing happens if this obi has no rqo row. Otherwise the rqo row,
                        // loaded at the version just read, is marked filled, and then the request
                        // is told its object form was filled, using the request row version held
                        // in ioRqoDS.
                        if(oRQORowVer.getRowCount() > 0)
                        {
                            byte abyRqoRowVer[] = oRQORowVer.getByteArray("rqo_rowver");
                            tcRQO oRQO = new tcRQO(this, sReqKey, getString("obj_key"), getString("obi_key"), abyRqoRowVer);
                            oRQO.setString("rqo_fill_in", "1");
                            oRQO.save();
                            byte abyReqRowVer[] = ioRqoDS.getByteArray("req_rowver");
                            tcREQ oREQ = new tcREQ(this, sReqKey, abyReqRowVer);
                            oREQ.objectFormFilled();
                        }
                    }
                }
                catch(Exception ex)
                {
                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/updateRequest", ex.getMessage()), ex);
                    handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred updating request."
                    }, new String[0], ex);
                    return false;
                }
            }
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/updateRequest"));
        return true;
    }

    /**
     * Chooses the next status on approval. A future provisioning date gives code 8. An object
     * without auto-launch gives code 3. A scheduled request on an auto-launch object gives code 9.
     * Otherwise the status becomes Approved (code 2). Each branch ends in save(). Failures are
     * reported but not rethrown.
     */
    public void approve()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/approve"));
        try
        {
            if(checkFutureProvisionDate())
            {
                setString("obi_status", getStatusFromCode(8));
                save();
            } else
            {
                String autoLaunchQuery = (new StringBuffer()).append("select obj_autolaunch from obj where obj_key = ").append(getSqlText("obj_key")).toString();
                tcDataSet launchResult = CacheUtil.getSetCachedQuery(getDataBase(), autoLaunchQuery, autoLaunchQuery, "ObjectDefinition");
                // The obj_autolaunch lookup is cached under ObjectDefinition, keyed by the query
                // text, which includes the obj_key.
                if(launchResult.getString("obj_autolaunch").equals("1"))
                {
                    if(CheckScheduledExecution())
                    {
                        setString("obi_status", getStatusFromCode(9));
                        save();
                    } else
                    {
                        startProvisioning();
                        save();
                        boolean bRequestCompleteStatus = false;
                        String sQuery = "select pty_value from pty where pty_keyword='XL.RequestCompleteStatus'";
                        tcDataSet ptyValue = CacheUtil.getSetCachedQuery(getDataBase(), sQuery, sQuery, "SystemProperties");
                        if(!ptyValue.isEmpty() && ptyValue.getString("pty_value").equalsIgnoreCase("true"))
                            bRequestCompleteStatus = true;
                        if(bRequestCompleteStatus)
                        {
                            // The completion check runs only when the current thread stored this
                            // row's obi_key under SCHEDULE_OBI_KEY. A missing thread value never
                            // matches the key text.
                            ThreadLocalCache threadLocalVariables = ThreadLocalCache.getInstance();
                            if(threadLocalVariables != null)
                            {
                                String requestObiKey = (String)threadLocalVariables.forceGet("Schedule OBI Key");
                                if(getSqlText("obi_key").equals(requestObiKey))
                                {
                                    String sQuery1 = (new StringBuffer()).append("select req.req_key, req.req_rowver, req.req_stage_flag from req req, obi obi ").append(" where req.req_key=obi.req_key and obi.obi_key=").append(requestObiKey).toString();
                                    tcDataSet oDS = new tcDataSet();
                                    oDS.setQuery(getDataBase(), sQuery1);
                                    oDS.executeQuery();
                                    if(!oDS.isEmpty())
                                    {
                                        int iReqStage = oDS.getInt("req_stage_flag");
                                        // Requests whose req_stage_flag is 5, 7 or 8 are left
                                        // alone. Any other stage is asked to check whether the
                                        // request has completed.
                                        if(iReqStage != 7 && iReqStage != 8 && iReqStage != 5)
                                        {
                                            tcREQ oREQ = new tcREQ(this, oDS.getString("req_key"), oDS.getByteArray("req_rowver"));
                                            oREQ.checkRequestCompleted();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else
                {
                    setString("obi_status", getStatusFromCode(3));
                    save();
                }
            }
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/approve", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in approve() method of the OBI object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/approve"));
    }

    /**
     * Returns true as soon as any user on the request has a usr_provisioning_date, read as epoch
     * milliseconds, at or after the current time. For example, a date one hour ahead gives true,
     * while an equal date gives true too. Without a req_key the result is false. On error the
     * result stays false after reporting.
     */
    private boolean checkFutureProvisionDate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/checkFutureProvisionDate"));
        boolean bRet = false;
        try
        {
            if(!isNull("req_key"))
            {
                long what_time_is_it = System.currentTimeMillis();
                String sQuery = (new StringBuffer()).append("select usr_provisioning_date from rqu rqu,usr usr where rqu.usr_key = usr.usr_key and rqu.req_key= ").append(getSqlText("req_key")).toString();
                tcDataSet oDS = new tcDataSet();
                oDS.setQuery(getDataBase(), sQuery);
                oDS.executeQuery();
                for(int i = 0; i < oDS.getRowCount(); i++)
                {
                    oDS.goToRow(i);
                    if(oDS.getLong("usr_provisioning_date") >= what_time_is_it)
                    {
                        bRet = true;
                        break;
                    }
                }

            }
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/checkFutureProvisionDate", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checking if the user has future provisioning date, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/checkFutureProvisionDate"));
        return bRet;
    }

    /**
     * Sets Not Approved (code 4) and saves. On the update path, updateRequest then passes this
     * status on to the request.
     */
    public void dontApprove()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/dontApprove"));
        try
        {
            setString("obi_status", getStatusFromCode(4));
            save();
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/dontApprove", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in dontApprove() method of the OBI object, contact system administrator."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/dontApprove"));
    }

    /**
     * Changes only the in-memory status and does not save. approve calls save right after it.
     */
    public void startProvisioning()
    {
        setString("obi_status", getStatusFromCode(2));
    }

    /**
     * Sets Data Received (code 1) and saves. handleAutoSave uses this on a freshly loaded copy
     * once the form row has been saved.
     */
    public void objectFormFilled()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/objectFormFilled"));
        try
        {
            setString("obi_status", getStatusFromCode(1));
            save();
        }
        catch(Exception ex)
        {
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred informing object instance that form was filled."
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/objectFormFilled"));
    }

    /**
     * Always replaces ioRqoDS with the request row for this req_key. ibRequestObject is set true
     * only when a row with a non-blank req_key comes back, and this method never sets it back to
     * false. Returns false only when the query throws.
     */
    private boolean getRequestDetails()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/getRequestDetails"));
        try
        {
            String sQuery = (new StringBuffer()).append("select req_obj_action,req.req_key,").append(" req.req_rowver, req.req_obj_action, req.req_target_type,").append(" req.req_stage_flag from req req").append(" where req.req_key=").append(getSqlText("req_key")).toString();
            ioRqoDS = new tcDataSet();
            ioRqoDS.setQuery(getDataBase(), sQuery);
            ioRqoDS.executeQuery();
            if(!ioRqoDS.isEmpty() && !ioRqoDS.getString("req_key").trim().equals(""))
                setRequestObject(true);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/getRequestDetails", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred checking request context of object instance"
            }, new String[0], ex);
            return false;
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/getRequestDetails"));
        return true;
    }

    /**
     * Adds a history row only for a real status change on a row with a req_key. This object is
     * registered as an error receiver of the history row for its save and removed afterwards.
     */
    private void updateRequestHistory()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/updateRequestHistory"));
        try
        {
            if(getString("obi_status").equals(getCurrentString("obi_status")))
                return;
            if(isNull("req_key"))
                return;
            tcRQH rqh = new tcRQH(this, null, new byte[0]);
            rqh.addErrorReceiver(this);
            rqh.setString("req_key", getString("req_key"));
            rqh.setString("rqh_status", getString("obi_status"));
            rqh.setString("obj_key", getString("obj_key"));
            rqh.setString("obi_key", getString("obi_key"));
            rqh.save();
            rqh.removeErrorReceiver(this);
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/updateRequestHistory", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred updating Request Status History"
            }, new String[0], ex);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/updateRequestHistory"));
            return;
        }
    }

    /**
     * Package-visible way to mark the instance as request-bound before an insert, so
     * checkOBIStatus leaves Data Received as it is instead of promoting it to Approved.
     */
    void setRequestObject(boolean _bRequestObject)
    {
        ibRequestObject = _bRequestObject;
    }

    /**
     * When true, setOBIStatus seeds Data Received without reading the object definition.
     */
    public void setReconciliationEvent(boolean _bRecon)
    {
        ibReconciliationEvent = _bRecon;
    }

    /**
     * Has the same effect in setOBIStatus as a reconciliation event: the status is seeded as Data
     * Received and the definition lookup is skipped.
     */
    public void setIgnoreObjectData(boolean _bObjData)
    {
        ibIgnoreObjectData = _bObjData;
    }

    /**
     * With a parent data object every operation is allowed. Otherwise the answer comes from
     * ihOperationAllowed for that operation name, and the first time a name is asked, false is
     * stored and returned.
     */
    public boolean isOperationAllowed(String _sOperation)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/eventPreInsert"));
        if(ioParentDataObj != null)
            return true;
        boolean bRet = false;
        Boolean bCachedValue = null;
        bCachedValue = (Boolean)ihOperationAllowed.get(_sOperation);
        if(bCachedValue != null)
            return bCachedValue.booleanValue();
        ihOperationAllowed.put(_sOperation, new Boolean(bRet));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/isOperationAllowed"));
        return bRet;
    }

    /**
     * Codes 0 to 10 map to the status names that the STAGE_* constants number, and any other code
     * returns null. Callers compare these names with equals, so the exact case matters there,
     * while setOBIStage compares ignoring case.
     */
    public static String getStatusFromCode(int iStatusCode)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/getStatusFromCode"));
        switch(iStatusCode)
        {
        default:
            break;

        case 0:
            return "Awaiting Data";

        case 1:
            return "Data Received";

        case 2:
            return "Approved";

        case 3:
            return "Approved, Ready To Provision";

        case 4:
            return "Not Approved";

        case 5:
            return "Complete";

        case 6:
            return "Cancelled";

        case 7:
            return "Closed";

        case 8:
            return "Approved, Waiting To Provision";

        case 9:
            return "Approved, Scheduled To Provision";

        case 10:
            return "Resource Objects Not Approved";
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/getStatusFromCode"));
        return null;
    }

    /**
     * Builds the object's form row automatically after an insert. It reads one row per form field
     * of the active form version, fills defaults and prepopulated values, saves the form only if
     * every required field has a value, and then saves child form rows for a policy. It finally
     * marks this row Data Received through a fresh tcOBI. Errors are only logged.
     */
    private void handleAutoSave()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/handleAutoSave"));
        try
        {
            String autoQuery = (new StringBuffer()).append("select obj_autosave,obj_auto_prepop,sdk_active_version,sdk.sdk_key,sdk_name,sdc_name,sdc_field_type,sdc.sdc_default_value from sdc sdc,sdk sdk,obj obj ").append("where sdk.sdk_key = obj.sdk_key and sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version and obj.obj_key = ").append(getSqlText("obj_key")).toString();
            tcDataSet autoDetails = CacheUtil.getSetCachedQuery(getDataBase(), autoQuery, autoQuery, "ObjectDefinition");
            // The form row is saved automatically only when obj_autosave is "1". The form table
            // and key column names come from sdk_name, as <sdk_name> and <sdk_name>_key.
            if(autoDetails.getString("obj_autosave").equals("1"))
            {
                String className = autoDetails.getString("sdk_name");
                String classKey = autoDetails.getString("sdk_key");
                String keyColumnNames[] = {
                    "obi_key"
                };
                long keyColumnValues[] = {
                    getLong("obi_key")
                };
                tcUDObject ud = new tcUDObject(this, (new StringBuffer()).append("").append(className).toString(), (new StringBuffer()).append(className).append("_key").toString(), 0L, keyColumnNames, keyColumnValues, new byte[0]);
                // The condition 1=2 returns no rows but gives the form table's column layout. That
                // row set, keyed by obi_key, is what the prepopulation step fills.
                String emptyDataSetQuery = (new StringBuffer()).append("select * from ").append(className).append(" where 1=2").toString();
                tcDataSet emptyDataSet = new tcDataSet();
                emptyDataSet.setQuery(getDataBase(), emptyDataSetQuery);
                emptyDataSet.executeQuery();
                emptyDataSet.insertRow();
                emptyDataSet.deleteRow();
                emptyDataSet.setLong("obi_key", getLong("obi_key"));
                String populatedFieldNames[] = new String[autoDetails.getRowCount()];
                for(int rowCounter = 0; rowCounter < autoDetails.getRowCount(); rowCounter++)
                {
                    autoDetails.goToRow(rowCounter);
                    String sdcName = autoDetails.getString("sdc_name");
                    String sdcType = autoDetails.getString("sdc_field_type");
                    String sdcDefaultValue = autoDetails.getString("sdc_default_value");
                    // An empty default is put into the row set as an empty string but not set on
                    // the form object. A non-empty default is set on both.
                    if(sdcDefaultValue == null || sdcDefaultValue.length() == 0)
                    {
                        sdcDefaultValue = "";
                    } else
                    {
                        if(sdcType.indexOf("ITResource") >= 0)
                        {
                            tcDataSet itRes = new tcDataSet();
                            // An ITResource default holds a server name that is replaced by its
                            // svr_key. Each single quote is doubled so the name stays one literal;
                            // for example, a'b becomes 'a''b'.
                            itRes.setQuery(getDataBase(), (new StringBuffer()).append("select svr_key from svr where svr_name='").append(sdcDefaultValue.replace("'", "''")).append("'").toString());
                            itRes.executeQuery();
                            sdcDefaultValue = itRes.getString("svr_key");
                        }
                        ud.setString(sdcName, sdcDefaultValue);
                    }
                    emptyDataSet.setString(sdcName, sdcDefaultValue);
                    populatedFieldNames[rowCounter] = sdcName;
                }

                // The row set is prepopulated with obi_key as the child key. When the result has
                // rows, every field listed above is copied onto the form object, replacing the
                // defaults. Null results arrive as empty strings.
                tcDataSet prePopulateDataSet = getPrePopulatedDataSet(autoDetails.getString("sdk_key"), Long.toString(getLong("obi_key")), null, emptyDataSet);
                if(prePopulateDataSet.getRowCount() > 0)
                {
                    for(int iCount = 0; iCount < populatedFieldNames.length; iCount++)
                    {
                        String sColumnName = populatedFieldNames[iCount];
                        ud.setString(sColumnName, prePopulateDataSet.getString(sColumnName));
                    }

                }
                // The form row records the active form version in its <sdk_name>_version column.
                // pol_key is set for any non-null policy key, even an empty one.
                ud.setString((new StringBuffer()).append(className).append("_version").toString(), autoDetails.getString("sdk_active_version"));
                if(polKey != null)
                    ud.setString("pol_key", polKey);
                String requiredFieldsQuery = (new StringBuffer()).append("select sdc_name, sdc_label from sdc sdc, sdk sdk,sdp sdp where sdc.sdc_key=sdp.sdc_key and sdk.sdk_key=sdc.sdk_key and sdc.sdk_key=").append(classKey).append(" and sdk.sdk_active_version = sdc.sdc_version").append(" and sdp.sdp_property_name='").append("Required").append("'").append(" and UPPER(sdp.sdp_property_value)='").append("true".toUpperCase()).append("'").toString();
                tcDataSet requiredFields = CacheUtil.getSetCachedQuery(getDataBase(), requiredFieldsQuery, (new StringBuffer()).append("SDK.RequiredFields.").append(classKey).toString(), "FormDefinition");
                // The required-field list is cached per form key under FormDefinition.
                for(int rowCounter = 0; rowCounter < requiredFields.getRowCount(); rowCounter++)
                {
                    requiredFields.goToRow(rowCounter);
                    // a required field is still empty, so the form is not saved automatically
                    if(ud.getString(requiredFields.getString("sdc_name")).trim().equals(""))
                        return;
                }

                AuditEngine auditEngine = AuditEngine.getAuditEngine(getDataBase());
                // A non-empty policy key becomes the audit reason, with the key parsed as a long;
                // otherwise the database user is the reason. A non-numeric value throws, and the
                // save is skipped.
                if(polKey != null && !polKey.equals(""))
                    auditEngine.pushReason("Access Policy", Long.parseLong(polKey));
                else
                    auditEngine.pushReason("Manual", Long.parseLong(getDataBase().getUser()));
                ud.save();
                auditEngine.popReason();
                // The new form row's key becomes the parent key of every child form row saved
                // below.
                String autoSaveKey = ud.getString((new StringBuffer()).append(className).append("_key").toString());
                if(polKey != null && polKey.length() > 0)
                {
                    String objKey = null;
                    String obiQuery = (new StringBuffer()).append("select obj_key from obi where obi_key = ").append(getString("obi_key")).toString();
                    tcDataSet obiDetails = new tcDataSet();
                    obiDetails.setQuery(getDataBase(), obiQuery);
                    obiDetails.executeQuery();
                    objKey = obiDetails.getString("obj_key");
                    // Child forms are taken from sdh, where the parent version equals this form's
                    // active version and the child version equals the child's own active version.
                    String prePopMultiGroupsQry = (new StringBuffer()).append("select sdh.sdh_child_key,sdk.sdk_name,sdk_active_version ").append(" from sdk sdk,sdh sdh where sdh.sdh_child_key=sdk.sdk_key ").append("and ").append("sdh.sdh_parent_version=").append(autoDetails.getString("sdk_active_version")).append(" ").append("and ").append("sdh.sdh_child_version=sdk.sdk_active_version and ").append("sdh.sdh_parent_key=").append(autoDetails.getString("sdk_key")).toString();
                    tcDataSet prePopMultiGroups = new tcDataSet();
                    prePopMultiGroups.setQuery(getDataBase(), prePopMultiGroupsQry);
                    prePopMultiGroups.executeQuery();
                    for(int k = 0; k < prePopMultiGroups.getRowCount(); k++)
                    {
                        prePopMultiGroups.goToRow(k);
                        String prePopMultiDetails = prePopMultiGroups.getString("sdh_child_key");
                        // Reads the policy's stored values for one child form of this object. Rows
                        // are ordered by poc_record_number, so each distinct record number becomes
                        // one child row.
                        StringBuffer sbQry3 = new StringBuffer();
                        sbQry3.append("select sdc_name,sdc.sdc_default_value,sdc_field_type,poc_field_name,poc_field_value,poc_record_number ");
                        sbQry3.append("from sdc sdc,sdk sdk,poc poc ");
                        sbQry3.append("where sdc.sdk_key = sdk.sdk_key and sdc.sdc_version = sdk.sdk_active_version ");
                        sbQry3.append("and sdk.sdk_key = ");
                        sbQry3.append(prePopMultiDetails);
                        sbQry3.append(" and pol_key = ");
                        sbQry3.append(polKey);
                        sbQry3.append(" and poc.sdk_key = ");
                        sbQry3.append(prePopMultiDetails);
                        sbQry3.append(" and poc.obj_key = ");
                        sbQry3.append(objKey);
                        sbQry3.append(" and poc_parent_sdk_key = ");
                        sbQry3.append(autoDetails.getString("sdk_key"));
                        sbQry3.append(" and sdc_name = poc_field_name ");
                        sbQry3.append(" order by poc_record_number ");
                        tcDataSet ds3 = new tcDataSet();
                        ds3.setQuery(getDataBase(), sbQry3.toString());
                        ds3.executeQuery();
                        String sValue = "";
                        String sDefaultValue = "";
                        String sFieldType = "";
                        String sRecordNo = "";
                        byte sRowVer[] = new byte[0];
                        int iCount = 0;
                        tcUDObject udm = null;
                        for(int i = 0; i < ds3.getRowCount(); i++)
                        {
                            ds3.goToRow(i);
                            // A new child object starts whenever the record number changes. Rows
                            // that share a number set fields on the same child object.
                            if(!sRecordNo.equals(ds3.getString("poc_record_number")))
                            {
                                sRecordNo = ds3.getString("poc_record_number");
                                udm = new tcUDObject(this, prePopMultiGroups.getString("sdk_name"), (new StringBuffer()).append(prePopMultiGroups.getString("sdk_name")).append("_key").toString(), 0L, keyColumnNames, keyColumnValues, new byte[0]);
                            }
                            udm.setString((new StringBuffer()).append(className).append("_key").toString(), autoSaveKey);
                            udm.setString((new StringBuffer()).append(prePopMultiGroups.getString("sdk_name")).append("_version").toString(), prePopMultiGroups.getString("sdk_active_version"));
                            udm.setString("pol_key", polKey);
                            sValue = ds3.getString("poc_field_value");
                            sFieldType = ds3.getString("sdc_field_type");
                            // Date fields must be in yyyy-MM-dd form. A value that fails to parse
                            // is logged, and that field is left unset while the rest of the row is
                            // still saved.
                            if(sFieldType.equalsIgnoreCase("DateFieldDlg") || sFieldType.equalsIgnoreCase("DODateField"))
                            {
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                ParsePosition pos = new ParsePosition(0);
                                Date parsedDate = null;
                                try
                                {
                                    parsedDate = df.parse(sValue);
                                }
                                catch(ParseException ex1)
                                {
                                    logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/eventPostUpdate", ex1.getMessage()), ex1);
                                }
                                if(parsedDate != null)
                                    udm.setDate(ds3.getString("sdc_name"), new java.sql.Date(parsedDate.getTime()));
                            } else
                            {
                                udm.setString(ds3.getString("sdc_name"), sValue);
                            }
                            String auditReason;
                            String auditKey;
                            if(polKey != null && !polKey.equals(""))
                            {
                                auditReason = "Access Policy";
                                auditKey = polKey;
                            } else
                            {
                                auditReason = "Manual";
                                auditKey = getDataBase().getUser();
                            }
                            // Looks one row ahead. The child row is saved when this is the last
                            // row or when the next row has a different record number, and
                            // goToRow(i) then puts the cursor back. For example, record numbers 1,
                            // 1, 2 save after the second row and after the third.
                            if(i == ds3.getRowCount() - 1)
                            {
                                auditEngine.pushReason(auditReason, Long.parseLong(auditKey));
                                udm.save();
                                auditEngine.popReason();
                            } else
                            {
                                ds3.goToRow(i + 1);
                                if(!sRecordNo.equals(ds3.getString("poc_record_number")))
                                {
                                    auditEngine.pushReason(auditReason, Long.parseLong(auditKey));
                                    udm.save();
                                    auditEngine.popReason();
                                }
                                ds3.goToRow(i);
                            }
                            String sMultiValuedKey = udm.getString((new StringBuffer()).append(prePopMultiGroups.getString("sdk_name")).append("_key").toString());
                            byte sMultiValuedRowVer[] = udm.getByteArray((new StringBuffer()).append(prePopMultiGroups.getString("sdk_name")).append("_rowver").toString());
                        }

                    }

                }
                // Loads a fresh copy at this row's key and row version and saves it as Data
                // Received. eventPostInsert then reads that status back from the database.
                tcOBI oObjectInstance = new tcOBI(this, getString("obi_key"), getByteArray("obi_rowver"));
                oObjectInstance.objectFormFilled();
            }
        }
        catch(Exception e)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/handleAutoSave", e.getMessage()), e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/handleAutoSave"));
    }

    /**
     * Prepopulates rowSet in place and returns that same object, even when prepopulation throws,
     * since errors are only logged. The child key takes precedence over the adapter key. Columns
     * ending in _rowver are copied as bytes, null values become empty strings, and everything else
     * is copied as text.
     */
    public tcDataSet getPrePopulatedDataSet(String sdkKey, String childKey, String adapterKey, tcDataSet rowSet)
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/getPrePopulatedDataSet"));
        try
        {
            tcPrePopulateUtility prePopulator = new tcPrePopulateUtility(this);
            if(polKey != null)
                prePopulator.setPolicyKey(polKey);
            String activeKey = null;
            if(childKey != null)
                activeKey = childKey;
            else
            if(adapterKey != null)
                activeKey = adapterKey;
            tcDataSetData prepopDataSetData = prePopulator.prePopulate(sdkKey, activeKey, rowSet.getDataSetData());
            tcDataSet prepopDataSet = new tcDataSet(prepopDataSetData);
            int columnCount = rowSet.getColumnCount();
            String value = "";
            for(int i = 0; i < columnCount; i++)
            {
                String columnName = rowSet.getColumnName(i);
                if(columnName.toLowerCase().endsWith("_rowver"))
                    rowSet.setByteArray(columnName, prepopDataSet.getByteArray(columnName));
                else
                if(prepopDataSet.isNull(columnName))
                    rowSet.setString(columnName, "");
                else
                    rowSet.setString(columnName, prepopDataSet.getString(columnName));
            }

        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/getPrePopulatedDataSet", ex.getMessage()), ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/getPrePopulatedDataSet"));
        return rowSet;
    }

    /**
     * True only when the request row exists and req_sched_prov is "1". A missing req_key or a
     * failed query gives false.
     */
    private boolean CheckScheduledExecution()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOBI/CheckScheduledExecution"));
        boolean bRet = false;
        try
        {
            String sQuery = (new StringBuffer()).append("select req.req_key, req.req_sched_prov from req req where req.req_key=").append(getSqlText("req_key")).toString();
            tcDataSet oDS = new tcDataSet();
            oDS.setQuery(getDataBase(), sQuery);
            oDS.executeQuery();
            if(!oDS.isEmpty() && oDS.getString("req_sched_prov").equals("1"))
                bRet = true;
        }
        catch(Exception ex)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOBI/CheckScheduledExecution", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in checking if the timed request has been placed"
            }, new String[0], ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOBI/CheckScheduledExecution"));
        return bRet;
    }

    /**
     * Sets Approved, Scheduled To Provision (code 9) in memory only; the caller must save.
     */
    public void ChangeOBIStatus()
    {
        setString("obi_status", getStatusFromCode(9));
    }

    /**
     * The policy key is used by handleAutoSave and getPrePopulatedDataSet. When it is non-empty it
     * must parse as a long for the audit reason.
     */
    public void setPolKey(String passedPolKey)
    {
        polKey = passedPolKey;
    }

    /**
     * False makes eventPostInsert skip handleAutoSave, so no form row is built and the status is
     * not moved to Data Received by it.
     */
    public void setDoAutoSave(boolean bVal)
    {
        doAutoSave = bVal;
    }

    private static Logger logger = Logger.getLogger("Xellerate.Server");
    /**
     * Set by getRequestDetails or setRequestObject, and read by checkOBIStatus to decide whether
     * Data Received is promoted to Approved.
     */
    boolean ibRequestObject;
    /**
     * Holds the single request row with req_key, req_rowver, req_obj_action, req_target_type and
     * req_stage_flag. It is null until getRequestDetails runs. checkApproved and updateRequest
     * load it only when it is still null.
     */
    tcDataSet ioRqoDS;
    private boolean ibReconciliationEvent;
    private boolean ibIgnoreObjectData;
    private boolean doAutoSave;
    private String polKey;
    /**
     * These numbers are both the codes accepted by getStatusFromCode and the obi_stage_flag values
     * written by setOBIStage; codes 8 and 10 are never written as stages there.
     */
    public static final int STAGE_AWAITINGDATA = 0;
    public static final int STAGE_DATARECEIVED = 1;
    public static final int STAGE_APPROVED = 2;
    public static final int STAGE_READYTOPROV = 3;
    public static final int STAGE_NOTAPPROVED = 4;
    public static final int STAGE_COMPLETE = 5;
    public static final int STAGE_CANCELLED = 6;
    public static final int STAGE_CLOSED = 7;
    public static final int STAGE_WAITING_TO_PROVISION = 8;
    public static final int STAGE_EXECLATER = 9;
    public static final int STAGE_RESOURCE_OBJECTS_NOT_APPROVED = 10;
    /**
     * approve reads the value stored under this same text in ThreadLocalCache, to tell whether
     * this row is the one being scheduled.
     */
    public static final String SCHEDULE_OBI_KEY = "Schedule OBI Key";
}

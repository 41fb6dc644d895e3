/*
 * Manages one object on a request as a pair of member rows: an RQO row that links the request to
 * the object, and an OBI row for the object instance. The insert, update and delete hooks save or
 * delete both rows in a fixed order. The pre-event hooks validate the request's status, the queue
 * admin, the target type, duplicates and the organization or user matrix. After an insert, the
 * object's dependent objects are added, the resolution lists and an 'Awaiting Object Data'
 * schedule item are created, and request history is written. The fields isReqAppAction, isOrcKey,
 * isObjSdkKey and isObjAutoSave, and the four resolution vectors, are filled in eventPreInsert and
 * read by later steps. Separate public entry points start approval (handleApprovalLaunch) and
 * provisioning (triggerObject, daemonTriggerObject), and each of them needs initialize to have run
 * first.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.audit.engine.AuditEngine;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.tcOrderPackages;
import com.selmedor.xl.dataobj.util.tcRuleEvaluator;
import com.selmedor.xl.orb.dataobj._tcRequestObjectIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Overrides the tcBusinessObj event hooks and implementation hooks. eventPreInsert calls super
 * only when every check passes. eventPreDelete reaches super.eventPreDelete on every path except
 * the early return for an approved request.
 */
public class tcRequestObject extends tcBusinessObj
        implements _tcRequestObjectIntfOperations, tcOIIntf {

    /**
     * Leaves both member objects null. initialize or RequestObject_initialize must run before any
     * save, delete or trigger method, because those methods read ioRQO and ioOBI.
     */
    public tcRequestObject() {
        ioRQO = null;
    }

    /**
     * Attaches the object to a parent but, like the no-argument constructor, leaves initialize to
     * the caller.
     */
    protected tcRequestObject(tcOrbServerObject aParent) {
        super(aParent);
        ioRQO = null;
    }

    /**
     * eventPostInsert builds objects through this constructor with this object as the parent. It
     * passes either the current keys and row versions, which reload existing rows, or a null obi
     * key with empty row versions for a dependent object that is then saved.
     */
    public tcRequestObject(tcOrbServerObject aParent, String aReqKey, String anObjKey, String anObiKey,
                           byte aRqoByteArray[], byte anObiByteArray[]) {
        super(aParent);
        ioRQO = null;
        initialize(aReqKey, anObjKey, anObiKey, aRqoByteArray, anObiByteArray);
    }

    /**
     * Identical to initialize under a second public name. Both take the same five arguments in the
     * same order.
     */
    public void RequestObject_initialize(String aReqKey, String anObjKey, String anObiKey,
                                         byte aRqoByteArray[], byte anObiByteArray[]) {
        initialize(aReqKey, anObjKey, anObiKey, aRqoByteArray, anObiByteArray);
    }

    /**
     * Keeps the three keys in fields, so SQL built later can reference them. It also writes them
     * as column values on both member rows, and the row-version arrays are handed to the member
     * constructors unchanged.
     */
    public void initialize(String aReqKey, String anObjKey, String anObiKey, byte aRqoByteArray[],
                           byte anObiByteArray[]) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/initialize"));
        isReqKey = aReqKey;
        isObjKey = anObjKey;
        isObiKey = anObiKey;
        // A null instance key becomes "" so the RQO columns receive an empty string. The OBI
        // itself is still built from the original argument, which may be null.
        if(isObiKey == null) {
            isObiKey = "";
        }
        // The RQO gets the key after the null-to-empty conversion, while the OBI below still
        // receives anObiKey as passed in.
        ioRQO = new tcRQO(this, aReqKey, anObjKey, isObiKey, aRqoByteArray);
        ioRQO.setString("req_key", aReqKey);
        ioRQO.setString("obj_key", anObjKey);
        ioRQO.setString("obi_key", isObiKey);
        // The OBI carries obj_key and req_key as well, so the instance row records which object
        // and request it belongs to.
        ioOBI = new tcOBI(this, anObiKey, anObiByteArray);
        ioOBI.setString("obj_key", anObjKey);
        ioOBI.setString("req_key", aReqKey);
        // The OBI is marked as belonging to a request before it is registered as a member.
        ioOBI.setRequestObject(true);
        // Both members are registered, so saving or deleting this object also covers the RQO and
        // OBI rows.
        addMemberObject(ioRQO);
        addMemberObject(ioOBI);
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/initialize"));
    }

    /**
     * The RQO is deleted first and the OBI last. The history update in between still reads the
     * OBI's obi_key to detach the history rows. If either delete fails, the method stops and
     * returns false.
     */
    protected boolean deleteImplementation() {
        if(!ioRQO.delete())
            return false;
        // The argument 2 is DELETE_OBI_FROM_REQ_HISTORY. updateRequestHistory returns nothing, so
        // a history failure is only reported through handleError and does not stop the OBI delete.
        // Only a tcDataSetException is caught inside it, and any other exception propagates out of
        // this method.
        updateRequestHistory(2);
        if(!ioOBI.delete())
            return false;
        else
            return true;
    }

    /**
     * The RQO is saved before the OBI. The first failed save returns false, and the second save is
     * not attempted.
     */
    protected boolean updateImplementation() {
        // An RQO save failure leaves the OBI unsaved, so a caller that gets false cannot assume
        // either row was written.
        if(!ioRQO.save())
            return false;
        if(!ioOBI.save())
            return false;
        else
            return true;
    }

    /**
     * The OBI must be saved before the RQO. The obi_key it gets on save is read back and copied
     * into the RQO, which links the RQO to the new instance.
     */
    protected boolean insertImplementation() {
        // isReqAppAction is assigned in eventPreInsert from req_obj_action and is null until then.
        // This method therefore needs that step to have run first.
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/insertImplementation"));
        // Object data is kept only for "Add" requests. For any other action the instance is saved
        // without its object data.
        if(!isReqAppAction.equalsIgnoreCase("Add"))
            ioOBI.setIgnoreObjectData(true);
        // The policy key is passed on only when the RQO holds a non-empty pol_key.
        if(!ioRQO.getString("pol_key").equals(""))
            ioOBI.setPolKey(ioRQO.getString("pol_key"));
        if(!ioOBI.save())
            return false;
        // Replaces isObiKey, which may still be the "" set by initialize, with the key the OBI
        // received when it was saved. Later code in this class reads the key from ioOBI directly.
        isObiKey = ioOBI.getString("obi_key");
        // Sets all three keys again from the fields, so the RQO row is written with the new
        // instance key next to the object and request keys.
        ioRQO.setString("obj_key", isObjKey);
        ioRQO.setString("obi_key", isObiKey);
        ioRQO.setString("req_key", isReqKey);
        if(!ioRQO.save()) {
            return false;
        } else {
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/insertImplementation"));
            return true;
        }
    }

    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/eventPreDelete"));
        // When the request is approved, checkRequestApproved has already reported the error, and
        // the method returns before super.eventPreDelete.
        if(!checkRequestApproved())
            return;
        try {
            // The request row supplies req_obj_action, which is stored in isReqAppAction and
            // decides the dependency direction checked below. sqlKey throws for a non-numeric key,
            // and the catch reports that.
            String lsReqSQL = (new StringBuffer()).append("select req.req_key, req_target_type, req_obj_action from req req where req.req_key=").append(sqlKey(isReqKey)).toString();
            tcDataSet loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsReqSQL);
            loInput.executeQuery();
            String lsReqKey = loInput.getString("req_key");
            String lsReqTargetType = loInput.getString("req_target_type");
            isReqAppAction = loInput.getString("req_obj_action");
            // Loads the object row for this object key.
            lsReqSQL = (new StringBuffer()).append("select obj.obj_key, sdk_key, obj_type, obj_order_for, obj_allowall from obj obj where obj.obj_key=").append(sqlKey(isObjKey)).toString();
            loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsReqSQL);
            loInput.executeQuery();
            String lsObjKey = loInput.getString("obj_key");
            String lsType = loInput.getString("obj_type");
            String lsOrderFor = loInput.getString("obj_order_for");
            String lsAllowAll = loInput.getString("obj_allowall");
            loInput.getString("sdk_key");
            // For an Add, the delete is refused when another object on the same request is a child
            // of this one in obd. For example, if request 10 holds objects 5 and 7 and obd has
            // parent 5 and child 7, then deleting object 5 reports the error.
            if(isReqAppAction.equals("Add")) {
                lsReqSQL = (new StringBuffer()).append("select obd_child_key from obd obd, rqo rqo where obd.obd_child_key=rqo.obj_key and rqo.req_key=").append(sqlKey(isReqKey)).append(" and obd.obd_parent_key =").append(sqlKey(isObjKey)).toString();
                loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsReqSQL);
                loInput.executeQuery();
                if(!loInput.isEmpty()) {
                    logger.error(LoggerMessages.getMessage("RequestedObjerror", "tcRequestObject/eventPreDelete"));
                    // No return follows handleError, so the method goes on to
                    // super.eventPreDelete.
                    handleError("DOBJ.GEN_ERROR", new String[] {
                            "There are one or more objects being requested that depend on this object."
                    }, new String[0]);
                }
            } else {
                // Reverse direction for actions other than Add. Deleting object 7 is refused when
                // its parent 5 is also on the request.
                lsReqSQL = (new StringBuffer()).append("select obd_parent_key from obd obd, rqo rqo where obd.obd_parent_key=rqo.obj_key and rqo.req_key=").append(sqlKey(isReqKey)).append(" and obd.obd_child_key =").append(sqlKey(isObjKey)).toString();
                loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsReqSQL);
                loInput.executeQuery();
                if(!loInput.isEmpty()) {
                    logger.error(LoggerMessages.getMessage("RevokedObjerror", "tcRequestObject/eventPreDelete"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                            "There are one or more objects being revoked that this object depends on."
                    }, new String[0]);
                }
                // Resolution lists exist only for Enable, Disable and Revoke requests, since
                // checkRequestMatrix fills them only in those branches. For that reason they are
                // removed only outside the Add branch. This call is made even when the dependency
                // error above was reported.
                deleteResolutionListEntries();
            }
        }
        catch(Exception loExp) {
            // After the error is reported, execution continues to super.eventPreDelete, as it does
            // on the normal path.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/eventPreDelete", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in event pre delete."
            }, new String[0], loExp);
        }
        super.eventPreDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/eventPreDelete"));
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/eventPreInsert"));
        // Either failed check returns before super.eventPreInsert. The error has already been
        // reported through handleError.
        if(!checkObjectQueueAdmin())
                return;
        if(!checkRequestApproved())
            return;
        try {
            // isReqAppAction and isOrcKey are kept in fields because insertImplementation and
            // eventPostInsert read them after this method returns.
            String lsReqSQL = (new StringBuffer()).append("select req.req_key, req.orc_key, req_target_type, req_obj_action from req req where req.req_key=").append(sqlKey(isReqKey)).toString();
            tcDataSet loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsReqSQL);
            loInput.executeQuery();
            String lsReqKey = loInput.getString("req_key");
            String lsReqTargetType = loInput.getString("req_target_type");
            isReqAppAction = loInput.getString("req_obj_action");
            isOrcKey = loInput.getString("orc_key");
            // isObjSdkKey and isObjAutoSave are kept for eventPostInsert, which uses them to
            // decide the form and auto-save handling. The other columns are used only within this
            // method.
            lsReqSQL = (new StringBuffer()).append("select obj.obj_autosave,obj.obj_key, sdk_key, obj_type, obj_order_for, obj_allowall,obj_allow_multiple, obj_self_request_allowed from obj obj where obj.obj_key=").append(sqlKey(isObjKey)).toString();
            loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsReqSQL);
            loInput.executeQuery();
            String lsObjKey = loInput.getString("obj_key");
            String lsType = loInput.getString("obj_type");
            String lsOrderFor = loInput.getString("obj_order_for");
            String lsAllowAll = loInput.getString("obj_allowall");
            String lsSelfReqAllowed = loInput.getString("obj_self_request_allowed");
            isObjSdkKey = loInput.getString("sdk_key");
            isObjAutoSave = loInput.getString("obj_autosave");
            String lsAllowMultiple = loInput.getString("obj_allow_multiple");
            // The request's target type must equal the object's obj_order_for. Otherwise the
            // insert is rejected.
            if(!lsReqTargetType.equals(lsOrderFor)) {
                logger.error(LoggerMessages.getMessage("TargetTypesameerror", "tcRequestObject/eventPreInsert"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "The Target Type for the Request and the Object should be the same"
                }, new String[0]);
                return;
            }
            // Worked cases for the duplicate test below. A counter of 1 with action "Revoke" gives
            // the first error. "Add" with obj_allow_multiple "0" gives the second error. "Add"
            // with "1" falls through to the matrix check.
            lsReqSQL = (new StringBuffer()).append("select count(*) as counter from rqo where req_key = ").append(sqlKey(isReqKey)).append(" and obj_key = ").append(sqlKey(isObjKey)).toString();
            tcDataSet loResultSet = new tcDataSet();
            loResultSet.setQuery(getDataBase(), lsReqSQL);
            loResultSet.executeQuery();
            // The else pairs with the inner if. When the request already holds this object, a
            // duplicate is rejected unless the action is "Add" and obj_allow_multiple is "1".
            if(loResultSet.getInt("counter") > 0)
                if(!isReqAppAction.equals("Add")) {
                    handleError("DOBJ.GEN_ERROR", new String[] {
                            "Multiple instances are not allowed as Request Action is not 'Add'."
                    }, new String[0]);
                    return;
                } else
                if(!lsAllowMultiple.equals("1")) {
                    logger.error(LoggerMessages.getMessage("MultInstNotAllowed", "tcRequestObject/eventPreInsert"));
                    handleError("DOBJ.GEN_ERROR", new String[] {
                            "Multiple instances are not allowed as Allow Multiple check box is not checked."
                    }, new String[0]);
                    return;
                }
            // Besides validating, checkRequestMatrix fills the four resolution lists.
            // eventPostInsert later writes those lists out through createRQYRIORQZRIUEntries, so
            // the check has to run in the pre-insert step.
            if(!checkRequestMatrix(lsReqKey, lsAllowAll, lsReqTargetType, lsSelfReqAllowed))
                return;
        }
        catch(Exception loExp) {
            // Unlike eventPreDelete, the catch here returns, so super.eventPreInsert runs only on
            // the fully successful path.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/eventPreInsert", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred creating Request Object"
            }, new String[0], loExp);
            return;
        }
        super.eventPreInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/eventPreInsert"));
    }

    protected void eventPreUpdate() {
        // Only the queue admin check applies to updates. The approved-request check used for
        // insert and delete is not run here.
        if(!checkObjectQueueAdmin())
                return;
        super.eventPreUpdate();
    }

    protected void eventPostInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/eventPostInsert"));
        // For an "Add" of an object that has a form (sdk_key set), nothing happens here. In every
        // other case the row is reloaded and rqo_fill_in is set to "1", meaning no form needs
        // filling.
        if(isReqAppAction.equalsIgnoreCase("Add") && !isObjSdkKey.equals("")) {

        } else {
            // The new object is built from this object's current keys and row versions, and only
            // rqo_fill_in is changed on it before it is saved.
            tcRequestObject loOBJ = new tcRequestObject(this, getString("req_key"), getString("obj_key"), getString("obi_key"), getByteArray("rqo_rowver"), getByteArray("obi_rowver"));
            loOBJ.setString("rqo_fill_in", "1");
            loOBJ.save();
        }
        // Auto-save applies only when the object has a form and obj_autosave is "1". The instance
        // counts as filled in only if the form table, whose name comes from sdk_name, already
        // holds a row for this obi_key.
        if(!isObjSdkKey.equals("") && isObjAutoSave.equals("1"))
            try {
                // Reads the name of the object's form from sdk for the stored sdk_key.
                String lsReqSQL = (new StringBuffer()).append("select sdk_name from sdk where sdk_key = ").append(isObjSdkKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsReqSQL);
                loInput.executeQuery();
                String lsSdkName = loInput.getString("sdk_name");
                // The table name is taken from the database value as it stands and is not passed
                // through sqlKey.
                lsReqSQL = (new StringBuffer()).append("select count(*) as counter from ").append(lsSdkName).append(" where obi_key = ").append(getSqlText("obi_key")).toString();
                loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsReqSQL);
                loInput.executeQuery();
                // A counter of 0 means no form row exists yet for this instance, and nothing
                // changes. Any other count marks both the instance and the request-object row as
                // filled in.
                int liRow = loInput.getInt("counter");
                if(liRow != 0) {
                    // A fresh OBI is loaded with the same key and row version, so objectFormFilled
                    // acts on the stored instance and not on the ioOBI member.
                    tcOBI loOBI = new tcOBI(this, getString("obi_key"), getByteArray("obi_rowver"));
                    loOBI.objectFormFilled();
                    tcRequestObject loRQO = new tcRequestObject(this, getString("req_key"), getString("obj_key"), getString("obi_key"), getByteArray("rqo_rowver"), getByteArray("obi_rowver"));
                    loRQO.setString("rqo_fill_in", "1");
                    loRQO.save();
                }
            }
            catch(Exception loExp) {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/eventPostInsert", loExp.getMessage()), loExp);
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Error occurred in auto save form handling of the Request Object."
                }, new String[0], loExp);
            }
        try
        {
            // For actions other than "Add", each child object is added to the request only when
            // the request's organizations or users hold a matching instance. For "Add", each
            // parent object not yet on the request is added.
            if(!isReqAppAction.equals("Add")) {
                // Finds every object that has this object as its parent in obd. Each child is then
                // tested on its own.
                String liRow = "select obd_child_key from obd obd where obd.obd_parent_key =" + sqlKey(isObjKey);
                tcDataSet lsRS = new tcDataSet();
                lsRS.setQuery(getDataBase(), liRow);
                lsRS.executeQuery();
                for(int i1 = 0; i1 < lsRS.getRowCount(); i1++) {
                    lsRS.goToRow(i1);
                    String lsObjKey = lsRS.getString("obd_child_key");
                    // The request row is read again on each pass through the loop. Only the
                    // request key and target type are passed on to addResourceToRequest.
                    String lsReqSQL = (new StringBuffer()).append("select req.req_key, req_target_type, req_obj_action from req req where req.req_key=").append(sqlKey(isReqKey)).toString();
                    tcDataSet loInput = new tcDataSet();
                    loInput.setQuery(getDataBase(), lsReqSQL);
                    loInput.executeQuery();
                    String lsReqKey = loInput.getString("req_key");
                    String lsReqTargetType = loInput.getString("req_target_type");
                    // addResourceToRequest returns true only when the first organization or user
                    // on the request holds a matching instance of the child object in the status
                    // the action requires.
                    if(addResourceToRequest(lsReqTargetType, lsReqKey, lsObjKey)) {
                        tcRequestObject loOBJ = new tcRequestObject(this, isReqKey, lsObjKey, null, new byte[0], new byte[0]);
                        // Dependent objects skip the allow-matrix check. They are marked
                        // obi_dep_required "1", so checkRequestMatrix tolerates finding no
                        // matching instances for them. Each save runs this same insert flow again
                        // for the dependent object.
                        loOBJ.dontCheckAllowed();
                        loOBJ.setString("obi_dep_required", "1");
                        loOBJ.save();
                    }
                }

            } else {
                // For Add, the parents of this object are collected instead of its children.
                String liRow = "select obd_parent_key from obd obd where obd.obd_child_key =" + sqlKey(isObjKey);
                tcDataSet lsRS = new tcDataSet();
                lsRS.setQuery(getDataBase(), liRow);
                lsRS.executeQuery();
                for(int i1 = 0; i1 < lsRS.getRowCount(); i1++) {
                    lsRS.goToRow(i1);
                    String lsObjKey = lsRS.getString("obd_parent_key");
                    // Worked case: object 7 has parents 5 and 6, and the request already holds 5.
                    // The counter is 1 for parent 5 and 0 for parent 6, so only object 6 is added
                    // as a dependency.
                    String lsReqSQL = (new StringBuffer()).append("select count(*) as counter from rqo where req_key = ").append(sqlKey(isReqKey)).append(" and obj_key = ").append(lsObjKey).toString();
                    tcDataSet loResultSet = new tcDataSet();
                    loResultSet.setQuery(getDataBase(), lsReqSQL);
                    loResultSet.executeQuery();
                    // A count of zero means the parent is not yet part of the request. This
                    // prevents the same parent from being added twice.
                    if(loResultSet.getInt("counter") == 0) {
                        tcRequestObject loOBJ = new tcRequestObject(this, isReqKey, lsObjKey, null, new byte[0], new byte[0]);
                        loOBJ.dontCheckAllowed();
                        loOBJ.setString("obi_dep_required", "1");
                        loOBJ.save();
                    }
                }

            }
            // The resolution lists are written after the dependent objects are inserted. If
            // writing fails, the method returns and no history row is added.
            if(!createRQYRIORQZRIUEntries())
                return;
            // This runs only when the object has a form and the request has an order. If no
            // pending 'Awaiting Object Data' milestone exists for the order, one is created from
            // the package's process definition.
            if(!isObjSdkKey.equals("") && !isOrcKey.trim().equals("")) {
                // A schedule item counts as pending here when sch_status is 'P'. Any matching row
                // means the order already has the milestone open, and nothing is created.
                String lsReqSQL = (new StringBuffer()).append("select sch.sch_key, sch_status, orc.orc_key, mil.mil_key from osi osi, sch sch, orc orc, mil mil where osi.sch_key=sch.sch_key and orc.orc_key=osi.orc_key and mil.mil_key=osi.mil_key and mil_name='Awaiting Object Data' and sch_status='P' and orc.orc_key=").append(isOrcKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsReqSQL);
                loInput.executeQuery();
                if(loInput.isEmpty()) {
                    // The milestone key comes from the process definition (tos) of the package the
                    // order was placed for, matched by milestone name.
                    lsReqSQL = (new StringBuffer()).append("select mil.mil_key from mil mil, orc orc, pkg pkg, tos tos where tos.pkg_key=pkg.pkg_key and tos.tos_key=mil.tos_key and orc.pkg_key=pkg.pkg_key and mil.mil_name='Awaiting Object Data' and orc.orc_key= ").append(isOrcKey).toString();
                    loInput = new tcDataSet();
                    loInput.setQuery(getDataBase(), lsReqSQL);
                    loInput.executeQuery();
                    String lsMilKey = loInput.getString("mil_key");
                    // The null key and empty row versions make this a new schedule item for the
                    // order and milestone found above.
                    tcScheduleItem loSCH = new tcScheduleItem(this, null, isOrcKey, lsMilKey, new byte[0], new byte[0]);
                    AuditEngine loAuditEngine = AuditEngine.getAuditEngine(getDataBase());
                    // The request is pushed as the audit reason only for the schedule item save
                    // and popped right after. If the save throws, the pop is skipped.
                    loAuditEngine.pushReason("Request", getLong("req_key"));
                    loSCH.save();
                    loAuditEngine.popReason();
                }
            }
        }
        catch(Exception loExp) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/eventPostInsert", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred updating Request Objects"
            }, new String[0], loExp);
            return;
        }
        // History is recorded only when every earlier step completed. The catch block returns
        // before this line.
        updateRequestHistory(1);
        // The base post-insert hook runs only after history has been written, on the same
        // successful path.
        super.eventPostInsert();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/eventPostInsert"));
    }

    /**
     * Returns true only when the request is not in 'Approved' status. An approved request, or any
     * exception during the check, yields false.
     */
    private boolean checkRequestApproved() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/checkRequestApproved"));
        try {
            tcDataSet loResultSet = new tcDataSet();
            // The query returns a row only when the request's status is 'Approved', so an empty
            // result means the request is in any other status.
            loResultSet.setQuery(getDataBase(), (new StringBuffer()).append("select ost_status from ost ost, req req where req.ost_key=ost.ost_key and ost_status='Approved' and req_key=").append(sqlKey(isReqKey)).toString());
            loResultSet.executeQuery();
            if(loResultSet.isEmpty())
                return true;
            logger.error(LoggerMessages.getMessage("Del/Insnotallowed", "tcRequestObject/checkRequestApproved"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "delete/insert is not allowed as request is approved"
            }, new String[0]);
            return false;
        }
        catch(Exception loExp) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/checkRequestApproved", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred checking request status"
            }, new String[0], loExp);
            // Control falls through to the final return false, so a failed status check blocks the
            // caller in the same way an approved request does.
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/checkRequestApproved"));
        }
        return false;
    }

    /**
     * The four lists are recreated on every call, so entries from an earlier check never carry
     * over.
     */
    private boolean checkRequestMatrix(String anReqKey, String anAllowAll, String anReqTargetType, String anSelfReqAllowed) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/checkRequestMatrix"));
        // Entry layouts, as read by createRQYRIORQZRIUEntries: rqy holds {req, obj, act, obi}, rio
        // holds {req, obj, act, oio, obi}, rqz holds {req, obj, usr, obi} and riu holds {req, obj,
        // usr, oiu}. That method reads only the first three or four positions and uses the OBI's
        // own key.
        ioRqyList = new Vector();
        ioRioList = new Vector();
        ioRqzList = new Vector();
        ioRiuList = new Vector();
        // For "Add", the check applies only when obj_allowall is not "1" and dontCheckAllowed has
        // not been called. "O" means the request targets organizations; any other value means it
        // targets users.
        if(isReqAppAction.equalsIgnoreCase("Add") && !anAllowAll.equals("1") && ibCheckAllowed) {
            if(anReqTargetType.equals("O")) {
                // Lists the organizations named on the request in rqa, together with their names
                // for the error text.
                String lsSQL = (new StringBuffer()).append("select rqa.act_key, act_name from rqa rqa, act act where rqa.act_key=act.act_key and rqa.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsActKey = loInput.getString("act_key");
                    String lsActName = loInput.getString("act_name");
                    // acp lists the objects an organization is allowed. An empty result means this
                    // organization lacks the object.
                    lsSQL = (new StringBuffer()).append("select obj_key from acp where act_key=").append(lsActKey).append(" and obj_key=").append(sqlKey(isObjKey)).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    // Every organization on the request must be allowed this object in acp. The
                    // first organization without it fails the whole check.
                    if(loOutput.isEmpty()) {
                        handleError("DOBJ.GEN_ERROR", new String[] {
                                (new StringBuffer()).append("This object is not allowed for the '").append(lsActName).append("' organization").toString()
                        }, new String[0]);
                        return false;
                    }
                }

            } else {
                // For a user-targeted request, each requested user is checked through the
                // organization that user belongs to.
                String lsSQL = (new StringBuffer()).append("select rqu.usr_key, usr.act_key, act.act_name from rqu rqu, usr usr, act act where act.act_key=usr.act_key and usr.usr_key=rqu.usr_key and rqu.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsActKey = loInput.getString("act_key");
                    String lsActName = loInput.getString("act_name");
                    lsSQL = (new StringBuffer()).append("select obj_key from acp where act_key=").append(lsActKey).append(" and obj_key=").append(sqlKey(isObjKey)).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    if(loOutput.isEmpty()) {
                        // When self-request is "1" and allow-all is "0", the first user whose
                        // organization lacks the object ends the check with success. Users after
                        // that one are not checked.
                        if("1".equals(anSelfReqAllowed) && "0".equals(anAllowAll))
                            return true;
                        handleError("DOBJ.GEN_ERROR", new String[] {
                                (new StringBuffer()).append("This object is not allowed for users in the '").append(lsActName).append("' organization").toString()
                        }, new String[0]);
                        return false;
                    }
                }

            }
        } else
        if(isReqAppAction.equalsIgnoreCase("Enable") || isReqAppAction.equalsIgnoreCase("Disable") || isReqAppAction.equalsIgnoreCase("Revoke"))
            if(anReqTargetType.equals("O")) {
                String lsSQL = (new StringBuffer()).append("select rqa.act_key, act_name from rqa rqa, act act where rqa.act_key=act.act_key and rqa.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsActKey = loInput.getString("act_key");
                    String lsActName = loInput.getString("act_name");
                    // The status filter depends on the action. Enable looks for 'Disabled'
                    // instances, Disable for instances neither 'Disabled' nor 'Revoked', and
                    // Revoke for any instance not 'Revoked'. lsString carries the matching phrase
                    // for the error message.
                    lsSQL = "select obi.obi_key, oio.oio_key from oio oio, obi obi, ost ost where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key and ";
                    String lsString = "";
                    if(isReqAppAction.equalsIgnoreCase("Enable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status = 'Disabled' ").toString();
                        lsString = "in 'Disabled' ";
                    } else
                    if(isReqAppAction.equalsIgnoreCase("Disable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Disabled' and ").append("ost.ost_status != 'Revoked' ").toString();
                        lsString = "not in 'Disabled' or 'Revoked' ";
                    } else
                    if(isReqAppAction.equalsIgnoreCase("Revoke")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Revoked' ").toString();
                        lsString = "not in 'Revoked' ";
                    }
                    lsSQL = (new StringBuffer()).append(lsSQL).append("and oio.act_key=").append(lsActKey).append(" and obi.obj_key=").append(sqlKey(isObjKey)).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    if(loOutput.isEmpty()) {
                        // Missing instances are an error only for objects not added as
                        // dependencies.
                        if(!getString("obi_dep_required").equals("1")) {
                            handleError("DOBJ.GEN_ERROR", new String[] {
                                    (new StringBuffer()).append("Organization '").append(lsActName).append("' does not have any instances of this object provisioned that are ").append(lsString).append("status").toString()
                            }, new String[0]);
                            return false;
                        }
                    } else
                    if(loOutput.getRowCount() > 1) {
                        ioRqyList.add(new String[] {
                                anReqKey, isObjKey, lsActKey, loOutput.getString("obi_key")
                        });
                        for(int i1 = 0; i1 < loOutput.getRowCount(); i1++) {
                            loOutput.goToRow(i1);
                            if(getString("obi_dep_required").equals("1")) {
                                String lsModifiedOioKey = loOutput.getString("oio_key");
                                String lsModifiedObiKey = loOutput.getString("obi_key");
                                ioRioList.add(new String[] {
                                        anReqKey, isObjKey, lsActKey, lsModifiedOioKey, lsModifiedObiKey
                                });
                            }
                        }

                    } else {
                        // Exactly one matching instance gives a single rio entry carrying its oio
                        // and obi keys.
                        String lsDetailKey = loOutput.getString("oio_key");
                        String lsOrgaObjKey = loOutput.getString("obi_key");
                        ioRioList.add(new String[] {
                                anReqKey, isObjKey, lsActKey, lsDetailKey, lsOrgaObjKey
                        });
                    }
                }

            } else {
                // Same test for users through oiu, with the user's login shown in the error text.
                // Results go into rqz and riu instead of rqy and rio.
                String lsSQL = (new StringBuffer()).append("select rqu.usr_key, usr.usr_login from rqu rqu, usr usr where usr.usr_key=rqu.usr_key and rqu.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsUsrKey = loInput.getString("usr_key");
                    String lsUsrLogin = loInput.getString("usr_login");
                    lsSQL = "select obi.obi_key,oiu.oiu_key from oiu oiu, obi obi, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and ";
                    String lsString = "";
                    if(isReqAppAction.equalsIgnoreCase("Enable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status = 'Disabled' ").toString();
                        lsString = "in 'Disabled' ";
                    } else if(isReqAppAction.equalsIgnoreCase("Disable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Disabled' and ").append("ost.ost_status != 'Revoked' ").toString();
                        lsString = "not in 'Disabled' or 'Revoked' ";
                    } else if(isReqAppAction.equalsIgnoreCase("Revoke")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Revoked' ").toString();
                        lsString = "not in 'Revoked' ";
                    }
                    lsSQL = (new StringBuffer()).append(lsSQL).append("and oiu.usr_key=").append(lsUsrKey).append(" and obi.obj_key=").append(sqlKey(isObjKey)).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    if(loOutput.isEmpty()) {
                        if(!getString("obi_dep_required").equals("1")) {
                            handleError("DOBJ.GEN_ERROR", new String[] {
                                    (new StringBuffer()).append("User '").append(lsUsrLogin).append("' does not have any instances of this object provisioned that are ").append(lsString).append("status").toString()
                            }, new String[0]);
                            return false;
                        }
                    } else if(loOutput.getRowCount() > 1) {
                        // Several matching instances for a user give one rqz entry, plus one riu
                        // entry for each instance when this object is a dependency.
                        ioRqzList.add(new String[] {
                                anReqKey, isObjKey, lsUsrKey, loOutput.getString("obi_key")
                        });
                        for(int i1 = 0; i1 < loOutput.getRowCount(); i1++) {
                            loOutput.goToRow(i1);
                            if(getString("obi_dep_required").equals("1")) {
                                String lsModifiedOiuKey = loOutput.getString("oiu_key");
                                ioRiuList.add(new String[] {
                                        anReqKey, isObjKey, lsUsrKey, lsModifiedOiuKey
                                });
                            }
                        }

                    } else {
                        // A single matching instance gives one riu entry. riu entries carry the
                        // oiu key but no instance key.
                        String lsDetailKey = loOutput.getString("oiu_key");
                        ioRiuList.add(new String[] {
                                anReqKey, isObjKey, lsUsrKey, lsDetailKey
                        });
                    }
                }

            }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/checkRequestMatrix"));
        return true;
    }

    /**
     * This runs only while no order exists (orc_key empty). The request action is loaded on demand
     * because this method may be called on an object that never ran the insert events.
     */
    public void handleApprovalLaunch() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/handleApprovalLaunch"));
        try {
            // A non-empty orc_key means an order was already placed for this instance, so approval
            // is not started again.
            if(!getString("orc_key").equals(""))
                return;
            String lsReqKey = getString("req_key");
            // The organization named 'Requests' supplies the act_key against which the approval
            // package is ordered.
            String lsSQL = "select act_key from act act where act_name='Requests'";
            tcDataSet loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsSQL);
            loInput.executeQuery();
            String lsActKey = loInput.getString("act_key");
            String lsPolKey = "";
            tcRuleEvaluator loEval = new tcRuleEvaluator(getDataBase());
            // A null or empty action is loaded from the request, so the rule lookup below always
            // receives the request's stored action.
            if(isReqAppAction == null || isReqAppAction.equals("")) {
                tcDataSet loInput2 = new tcDataSet();
                loInput2.setQuery(getDataBase(), (new StringBuffer()).append("select req_obj_action from req req where req_key = ").append(sqlKey(lsReqKey)).toString());
                loInput2.executeQuery();
                isReqAppAction = loInput2.getString("req_obj_action");
            }
            // An approval package chosen by a matching rule takes priority. Without a rule, the
            // object's default approval package is used.
            String lsRulKey = loEval.findApprovalProcessDeterminationRule(lsReqKey, getString("obi_key"), isReqAppAction);
            if(lsRulKey != null && !lsRulKey.trim().equals("")) {
                lsSQL = (new StringBuffer()).append("select pkg_key from rop rop where rul_key=").append(lsRulKey).append(" and obj_key = ").append(sqlKey(isObjKey)).toString();
                tcDataSet loOutput = new tcDataSet();
                loOutput.setQuery(getDataBase(), lsSQL);
                loOutput.executeQuery();
                lsPolKey = loOutput.getString("pkg_key");
            } else {
                lsPolKey = getDefaultProcess();
            }
            // An empty package means no approval process exists, so the instance is approved at
            // once.
            if(!lsPolKey.equals("")) {
                // The order is placed for the 'Requests' organization, with this object as the
                // instance reference. The returned order key is stored on the OBI below.
                tcOrderPackages loOP = new tcOrderPackages(getDataBase(), this);
                loOP.setOrcTarget(2);
                loOP.setRequestKey(isReqKey);
                loOP.setOIReference(this);
                String lsOrcKey = loOP.orderPackageForOrganization(lsActKey, lsPolKey);
                // When an initial status key was set, the instance's status is set to that
                // status's name before the order key is stored.
                if(isInitialOstKey != null && !isInitialOstKey.trim().equals("")) {
                    tcDataSet loOST = new tcDataSet();
                    loOST.setQuery(getDataBase(), (new StringBuffer()).append("select ost_status from ost where ost_key=").append(sqlKey(isInitialOstKey)).toString());
                    loOST.executeQuery();
                    // Copies the status name for isInitialOstKey into obi_status before the order
                    // key is set, so a save below writes both values.
                    ioOBI.setString("obi_status", loOST.getString("ost_status"));
                }
                ioOBI.setString("orc_key", lsOrcKey);
                // If the ordered process has already finished, its result is applied right away.
                // An unknown or still-open status just saves the order key.
                String lsStatus = checkOrcStatus(lsOrcKey);
                // Worked cases: the bucket "Completed" maps to "Approved" and calls ioOBI.approve.
                // "Cancelled" or "Rejected" maps to "Not Approved" and calls dontApprove. Any
                // other bucket returns null and only saves. In the approve and not-approve
                // branches this method does not call save itself.
                if(lsStatus == null)
                    save();
                else
                if(lsStatus.equals("Approved"))
                    ioOBI.approve();
                else
                if(lsStatus.equals("Not Approved"))
                    ioOBI.dontApprove();
                else
                    save();
            } else {
                ioOBI.approve();
            }
        }
        catch(Exception loExp) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/handleApprovalLaunch", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in handleApprovalLaunch() method of the OBJ object, contact system administrator."
            }, new String[0], loExp);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/handleApprovalLaunch"));
    }

    private String getDefaultProcess() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/getDefaultProcess"));
        // Stays "" only when the query throws. The caller then treats the object as having no
        // approval process and approves the instance at once.
        String lsDefaultProcess = "";
        try {
            // Matches the default approval package (pkg_type 'Approval', pkg_obj_default 1) of the
            // object this instance belongs to, reached through the instance's obi_key.
            String lsSQL = (new StringBuffer()).append("select pkg_key from pkg pkg, obi obi where pkg.pkg_type='Approval' and pkg.pkg_obj_default=1 and pkg.obj_key=obi.obj_key and obi.obi_key = ").append(getSqlText("obi_key")).toString();
            tcDataSet loInput = new tcDataSet();
            loInput.setQuery(getDataBase(), lsSQL);
            loInput.executeQuery();
            lsDefaultProcess = loInput.getString("pkg_key");
        }
        catch(Exception loExp) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/getDefaultProcess", loExp.getMessage()), loExp);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred retrieving default approval process for object"
            }, new String[0], loExp);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/getDefaultProcess"));
        return lsDefaultProcess;
    }

    /**
     * Maps the order's status bucket to "Approved" (Completed) or "Not Approved" (Cancelled or
     * Rejected). Any other bucket, or an exception, returns null.
     */
    private String checkOrcStatus(String anOrcKey) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/checkOrcStatus"));
        String lsStatus = null;
        try {
            tcDataSet loResult = new tcDataSet();
            // The order's status is resolved to its bucket through sta, and only the bucket is
            // compared below.
            loResult.setQuery(getDataBase(), (new StringBuffer()).append("select sta.sta_bucket from orc orc, sta sta where sta.sta_status=orc.orc_status and orc.orc_key=").append(anOrcKey).toString());
            loResult.executeQuery();
            String lsResult = loResult.getString("sta_bucket");
            if(lsResult.equals("Completed"))
                lsStatus = "Approved";
            else
            if(lsResult.equals("Cancelled") || lsResult.equals("Rejected"))
                lsStatus = "Not Approved";
        }
        catch(Exception exception) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/checkOrcStatus", exception.getMessage()), exception);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/checkOrcStatus"));
        return lsStatus;
    }

    /**
     * Trims the key and round-trips it through long, so only a plain number is placed into the SQL
     * text, e.g. " 0042 " becomes "42". A null, blank or non-numeric key throws, and each caller's
     * catch block reports that as a general error.
     */
    private static String sqlKey(String asKey) {
        return Long.toString(Long.parseLong(asKey.trim()));
    }

    public void dontCheckAllowed() {
        // Turns off the Add allow-matrix check in checkRequestMatrix for this object only. The
        // instance initializer sets the flag to true, and eventPostInsert clears it on dependent
        // objects before saving them.
        ibCheckAllowed = false;
    }

    public void setInitialOstKey(String anInitialOstKey) {
        // handleApprovalLaunch reads this key and copies its ost_status name into obi_status. Null
        // or blank leaves the status unchanged.
        isInitialOstKey = anInitialOstKey;
    }

    /**
     * When the queue changes, the queue admin user is cleared and the check passes. The check also
     * passes when no user is set or the user is unchanged.
     */
    private boolean checkObjectQueueAdmin() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/checkObjectQueueAdmin"));
        try {
            String lsUserKey = getString("usr_key");
            String lsCurrentUserKey = getCurrentString("usr_key");
            String lsQueKey = getString("que_key");
            // A changed que_key clears usr_key and passes immediately, so a queue change never
            // fails this check.
            if(!lsQueKey.equals(getCurrentString("que_key"))) {
                setNull("usr_key", true);
                return true;
            }
            if(lsUserKey.trim().equals("") || lsUserKey.equals(lsCurrentUserKey))
                return true;
            // A queue admin user cannot be set unless a queue is set.
            if(lsQueKey.trim().equals("")) {
                logger.error(LoggerMessages.getMessage("CanntassignQueueadmin", "tcRequestObject/checkObjectQueueAdmin"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "Cannot assign Queue Admin without first assigning Queue"
                }, new String[0]);
                return false;
            }
            // Collects the keys of the user groups the chosen queue admin belongs to. These are
            // matched against qum below.
            tcDataSet loData = tcUSR.getMemberOf(getDataBase(), lsUserKey);
            ArrayList loUserGroups = APIUtils.dataSetToArrayList(loData, "ugp_key");
            // A null group list, or a group key of "0", is rejected before the query is built.
            if(loUserGroups == null || loUserGroups.contains("0")) {
                logger.error(LoggerMessages.getMessage("SpecQueuenopermerror", "tcRequestObject/checkObjectQueueAdmin"));
                handleError("DOBJ.GEN_ERROR", new String[] {
                        "User does not appropriate permissions to the specified queue."
                }, new String[0]);
                return false;
            }
            // Passes only if at least one of the user's groups has write access ('1') on the
            // queue.
            String lsSQL = (new StringBuffer()).append("select count(*) as count from qum qum where qum.que_key=").append(sqlKey(lsQueKey)).append(" and qum.qum_write='1' ").append(APIUtils.getInClause(loUserGroups, "qum.ugp_key")).toString();
            tcDataSet liNUMRows = new tcDataSet();
            liNUMRows.setQuery(getDataBase(), lsSQL);
            liNUMRows.executeQuery();
            if(liNUMRows.getInt("count") != 0)
                return true;
            logger.error(LoggerMessages.getMessage("SpecQueuenopermerror", "tcRequestObject/checkObjectQueueAdmin"));
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "User does not appropriate permissions to the specified queue."
            }, new String[0]);
            return false;
        }
        catch(Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/checkObjectQueueAdmin", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred checking user permissions on queue"
            }, new String[0], e);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/checkObjectQueueAdmin"));
        }
        // Reached only after an exception, so a failed check always blocks the caller.
        return false;
    }


    public void triggerObject() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/triggerObject"));
        String lsStatus = ioOBI.getString("obi_status");
        tcDataSet loData = new tcDataSet();
        // The current date is taken once and is used as the provisioning date on whichever branch
        // stamps it.
        Date locurDate = new Date(System.currentTimeMillis());
        try {
			// For this status, provisioning starts only once the scheduled provisioning date has
			// been reached. Otherwise nothing changes.
			if(lsStatus.equalsIgnoreCase(tcOBI.getStatusFromCode(9))) {
				if(pastTimedRequest()) {
					// startProvisioning is called before the request's provisioning date is read
					// and stamped. The final save writes this object's member rows.
					ioOBI.startProvisioning();
					String query ="select req.req_key, req_rowver, req_prov_date " +
									"from req req " +
									"where req.req_key="+sqlKey(isReqKey);
					loData.setQuery(getDataBase(), query);
					loData.executeQuery();
					// A zero time marks an unset provisioning date. Only the first trigger stamps
					// it, so later triggers keep the original date.
					if (loData.getDate("req_prov_date").getTime() == 0) {
						// The request row is loaded by key and row version, so only REQ_PROV_DATE
						// is changed on it. A failed save is logged and does not stop the save of
						// this object.
						tcREQ loREQ = new tcREQ((tcOrbServerObject) getDataBase(),loData.getString("req_key"),loData.getByteArray("req_rowver"));
						loREQ.setDate("REQ_PROV_DATE", locurDate);
						if (!loREQ.save()) {
							logger.error(LoggerMessages.getMessage("DataUpdateError", new StringBuffer().append("tcREQ:REQ_PROV_DATE = ").append(locurDate.toString()).toString()));
						}
					}
					save();
				}
			}
			else
			if (lsStatus.equalsIgnoreCase(tcOBI.getStatusFromCode(3))) {
				// Reads the request's scheduled-provisioning flag, which decides whether the
				// scheduled date is checked before provisioning.
				String query ="select req.req_key, req_sched_prov " +
								"from req req " +
								"where req.req_key="+sqlKey(isReqKey);
				loData.setQuery(getDataBase(), query);
				loData.executeQuery();
				// When scheduled provisioning is "1" but the date is still in the future, the
				// instance's status is changed instead. Without scheduling, provisioning starts at
				// once.
				if(loData.getString("req_sched_prov").equals("1")) {
					// Same path as above, followed when the scheduled date is today or earlier,
					// including the one-time stamping of the provisioning date.
					if(pastTimedRequest()) {
						ioOBI.startProvisioning();
						query ="select req.req_key, req_rowver, req_prov_date " +
										"from req req " +
										"where req.req_key="+sqlKey(isReqKey);
						loData.setQuery(getDataBase(), query);
						loData.executeQuery();
						if (loData.getDate("req_prov_date").getTime() == 0) {
							tcREQ loREQ = new tcREQ((tcOrbServerObject) getDataBase(),loData.getString("req_key"),loData.getByteArray("req_rowver"));
							loREQ.setDate("REQ_PROV_DATE", locurDate);
							if (!loREQ.save()) {
								logger.error(LoggerMessages.getMessage("DataUpdateError", new StringBuffer().append("tcREQ:REQ_PROV_DATE = ").append(locurDate.toString()).toString()));
							}
						}
						save();
					}
					else{
						// Reached when scheduling is on and the date is still in the future.
						ioOBI.ChangeOBIStatus();
						save();
					}
				}
				else
				{
					// Without scheduling, provisioning starts right away, and the request's
					// provisioning date is not stamped on this path.
					ioOBI.startProvisioning();
					save();
				}
			} else {
				// Any other instance status is refused with an error, and no row is changed.
				logger.error(LoggerMessages.getMessage("TriggerObjerror", "tcRequestObject/triggerObject"));
				handleError("DOBJ.GEN_ERROR", new String[] {
						"Cannot trigger object provisioning since it is not in 'Approved, Ready To Provision' or 'Approved, Scheduled To Provision'status"
				}, new String[0]);
			}
		}
		catch(Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/triggerObject", exception.getMessage()),exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
					"Error occurred While checking if the request has delayed provisioing status"}, new String[0], exception);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/triggerObject"));
		}
		return;
	}

	/**
	 * Each entry is saved with the OBI's current obi_key, not the key stored in the list. By
	 * post-insert time the OBI holds its final key. The first failed save stops the loop and
	 * returns false.
	 */
	private boolean createRQYRIORQZRIUEntries(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/createRQYRIORQZRIUEntries"));
		String lsReqKey,lsObjKey,lsActKey,lsObiKey,lsUserKey;
		try{
			// The lists are written in the order rqy, rqz, rio, riu. A failure in an earlier list
			// leaves the later lists unwritten.
			for(int i=0;i<ioRqyList.size();i++)
			{
				String strArray[] = (String[])ioRqyList.elementAt(i);
				lsReqKey = strArray[0];
				lsObjKey = strArray[1];
				lsActKey = strArray[2];
				lsObiKey = ioOBI.getString("obi_key");
				// The null key and empty row version make each tcRQY a new row.
				tcRQY loRQY = new tcRQY(this,null,lsReqKey,lsObjKey,lsActKey,lsObiKey,new byte[0]);
				if (!loRQY.save()) {
					logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRequestObject/createRQYRIORQZRIUEntries"));
					handleError("DOBJ.GEN_ERROR", new String[] {
							"Failed to create resolution lists."
					}, new String[0]);
					return false;
				}
			}

			for(int i=0;i<ioRqzList.size();i++)
			{
				String strArray[] = (String[])ioRqzList.elementAt(i);
				lsReqKey = strArray[0];
				lsObjKey = strArray[1];
				lsActKey = strArray[2];
				lsObiKey = ioOBI.getString("obi_key");
				tcRQZ loRQZ = new tcRQZ(this,null,lsReqKey,lsObjKey,lsActKey,lsObiKey,new byte[0]);
				if (!loRQZ.save()) {
					logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRequestObject/createRQYRIORQZRIUEntries"));
					handleError("DOBJ.GEN_ERROR", new String[] {
							"Failed to create resolution lists."
					}, new String[0]);
					return false;
				}
			}

			for(int i=0;i<ioRioList.size();i++)
			{
				String strArray[] = (String[])ioRioList.elementAt(i);
				lsReqKey = strArray[0];
				lsObjKey = strArray[1];
				lsActKey = strArray[2];
				String lsDetailKey = strArray[3];
				lsObiKey = ioOBI.getString("obi_key");
				// rio rows also carry the oio detail key from the list.
				tcRIO loRIO = new tcRIO(this,null,lsReqKey,lsObjKey,lsActKey,lsDetailKey,lsObiKey,new byte[0]);
				if (!loRIO.save()) {
					logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRequestObject/createRQYRIORQZRIUEntries"));
					handleError("DOBJ.GEN_ERROR", new String[] {
							"Failed to create resolution lists."
					}, new String[0]);
					return false;
				}
			}

			for(int i=0;i<ioRiuList.size();i++)
			{
				String strArray[] = (String[])ioRiuList.elementAt(i);
				lsReqKey = strArray[0];
				lsObjKey = strArray[1];
				lsUserKey = strArray[2];
				String lsDetailKey = strArray[3];
				lsObiKey = ioOBI.getString("obi_key");
				// riu rows carry the user key and the oiu detail key, with the instance key taken
				// from the OBI.
				tcRIU loRIU = new tcRIU(this,null,lsReqKey,lsObjKey,lsUserKey,lsDetailKey,lsObiKey,new byte[0]);
				if (!loRIU.save()) {
					logger.error(LoggerMessages.getMessage("CreateResoListsError", "tcRequestObject/createRQYRIORQZRIUEntries"));
					handleError("DOBJ.GEN_ERROR", new String[] {
							"Failed to create resolution lists."
					}, new String[0]);
					return false;
				}
			}
		}
		catch(Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/createRQYRIORQZRIUEntries", exception.getMessage()),exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
					"Error occurred in creating resolution lists."}, new String[0], exception);
			return false;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/createRQYRIORQZRIUEntries"));
		return true;
	}

	/**
	 * Removes this request's and object's riu, rio, rqy and rqz rows, in that order. riu and rio
	 * rows are deleted with their delete actions turned off. Failures are reported but not
	 * returned.
	 */
	private void  deleteResolutionListEntries(){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/deleteResolutionListEntries"));
		//remove the riu, rio, rqy and rqz entries of this request and object
		String query ="", lsRiuKey, lsRqyKey, lsRqzKey, lsObiKey, lsRioKey;
		byte[] lsRiuRowVer, lsRqyRowVer, lsRqzRowVer, lsRioRowVer;
		try {
			tcDataSet loData = new tcDataSet();
			// Rows are matched by this object's req_key and obj_key columns, so only this
			// request's entries for this object are removed.
			query ="select obi_key, riu_key, riu_rowver from riu where req_key="+sqlKey(getString("req_key"))+" and obj_key="+sqlKey(getString("obj_key"));
			loData.setQuery(getDataBase(), query);
			loData.executeQuery();
			for(int i=0;i<loData.getRowCount();i++)
			{
				loData.goToRow(i);
				lsRiuKey = loData.getString("riu_key");
				lsObiKey = loData.getString("obi_key");
				lsRiuRowVer = loData.getByteArray("riu_rowver");
				// Each row is loaded by key, obi_key and row version, and the other constructor
				// arguments are left null.
				tcRIU loRIU = new tcRIU(this,lsRiuKey,null,null,null,null,lsObiKey,lsRiuRowVer);
				loRIU.setDeleteActions(false);
				// The boolean result of delete is not checked, so one failed delete does not stop
				// the remaining rows.
				loRIU.delete();
			}
			loData = new tcDataSet();
			query ="select obi_key, rio_key, rio_rowver from rio where req_key="+sqlKey(getString("req_key"))+" and obj_key="+sqlKey(getString("obj_key"));
			loData.setQuery(getDataBase(), query);
			loData.executeQuery();
			for(int i=0;i<loData.getRowCount();i++)
			{
				loData.goToRow(i);
				lsRioKey = loData.getString("rio_key");
				lsObiKey = loData.getString("obi_key");
				lsRioRowVer = loData.getByteArray("rio_rowver");
				tcRIO loRIO = new tcRIO(this,lsRioKey,null,null,null,null,lsObiKey,lsRioRowVer);
				loRIO.setDeleteActions(false);
				loRIO.delete();
			}
			loData = new tcDataSet();
			query ="select obi_key,rqy_key, rqy_rowver from rqy where req_key="+sqlKey(getString("req_key"))+" and obj_key="+sqlKey(getString("obj_key"));
			loData.setQuery(getDataBase(), query);
			loData.executeQuery();
			for(int i=0;i<loData.getRowCount();i++)
			{
				loData.goToRow(i);
				lsRqyKey = loData.getString("rqy_key");
				lsObiKey = loData.getString("obi_key");
				lsRqyRowVer = loData.getByteArray("rqy_rowver");
				// tcRQY and tcRQZ take one argument fewer than tcRIU and tcRIO, and
				// setDeleteActions is not called for them.
				tcRQY loRQY = new tcRQY(this,lsRqyKey,null,null,null,lsObiKey,lsRqyRowVer);
				loRQY.delete();
			}
			loData = new tcDataSet();
			query ="select obi_key,rqz_key, rqz_rowver from rqz where req_key="+sqlKey(getString("req_key"))+" and obj_key="+sqlKey(getString("obj_key"));
			loData.setQuery(getDataBase(), query);
			loData.executeQuery();
			for(int i=0;i<loData.getRowCount();i++)
			{
				loData.goToRow(i);
				lsRqzKey = loData.getString("rqz_key");
				lsObiKey = loData.getString("obi_key");
				lsRqzRowVer = loData.getByteArray("rqz_rowver");
				tcRQZ loRQZ = new tcRQZ(this,lsRqzKey,null,null,null,lsObiKey,lsRqzRowVer);
				loRQZ.delete();
			}
		}
		catch(Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/deleteResolutionListEntries", exception.getMessage()),exception);
			handleError("DOBJ.GEN_ERROR", new String[] {
					"Error occurred removing resolution lists."}, new String[0], exception);
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/deleteResolutionListEntries"));
	}

	/**
	 * Every operation is reported as allowed.
	 */
	public boolean isOperationAllowed(String operation) throws Exception {
		return true;
	}

	public void approve() {
		// Delegates to the OBI's approve. This method does not call save.
		ioOBI.approve();
	}

	/**
	 * Flag 1 records the instance's current status. Flag 2 detaches the instance from existing
	 * history rows and adds an 'Object Instance Removed' row. Any other flag does nothing.
	 */
	private void updateRequestHistory(int historyAction){
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/updateRequestHistory"));
		switch(historyAction)
		{
		case INSERT_OBI_INTO_REQ_HISTORY:
			try {
				tcRQH loRQH = new tcRQH(this,null,new byte[0]);
				// The history row reports its errors to this object while it is saved, and the
				// receiver is removed after the save.
				loRQH.addErrorReceiver(this); //Insert data into request history table
				loRQH.setString("req_key", isReqKey);
				// The history status is the instance's current obi_status, so it records whatever
				// status the instance has at the time of the call.
				loRQH.setString("rqh_status", ioOBI.getString("obi_status"));
				loRQH.setString("obj_key", isObjKey);
				loRQH.setString("obi_key", ioOBI.getString("obi_key"));
				loRQH.save();
				loRQH.removeErrorReceiver(this); //Remove Error Receiver from Request History
			} catch (Exception e) {
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/updateRequestHistory", e.getMessage()),e);
				handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred updating Request Status History"}, new String[0], e);
				return;
			}
			break;
		case DELETE_OBI_FROM_REQ_HISTORY:
			try{
				// Finds every history row that references this instance, across all requests.
				String query = "select rqh_key, rqh_rowver from rqh where obi_key="+ioOBI.getSqlText("obi_key");
				tcDataSet dataSet = new tcDataSet();
				dataSet.setQuery(getDataBase(), query);
				dataSet.executeQuery();
				for (int i=0;i<dataSet.getRowCount();i++){
					dataSet.goToRow(i);
					tcRQH lsRQH = new tcRQH(this, dataSet.getSqlText("rqh_key"), dataSet.getByteArray("rqh_rowver"));
					// Each row keeps its request and status but loses its obi_key, which detaches
					// it before the OBI row is deleted.
					lsRQH.setString("obi_key", "");
					lsRQH.save();
				}
				//Insert data into request history table
				tcRQH rqh = new tcRQH(this,null,new byte[0]);
				rqh.setString("req_key", isReqKey);
				rqh.setString("rqh_status","Object Instance Removed");
				rqh.setString("obj_key", isObjKey);
				rqh.save();
			}
			catch(tcDataSetException exception){
				logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/updateRequestHistory", exception.getMessage()),exception);
				handleError("DOBJ.GEN_ERROR", new String[] {
						"Error occurred updating Request Status History"}, new String[0], exception);
				return;
			}
			break;
		default:
			break;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/updateRequestHistory"));

	}

	/**
	 * True when the request's scheduled provisioning date is at or before today. An error reports
	 * and returns false.
	 */
	private boolean pastTimedRequest() {
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/pastTimedReques"));
		boolean libReturn = false;
		tcDataSet reqDataSet = new tcDataSet();
		tcDataSet dateDataSet = new tcDataSet();
		Date locurDate = new Date(System.currentTimeMillis());
		try {
			// The condition 1=2 returns no rows. The query only produces a data set with the
			// REQ_PROV_DATE column, so the current date can be set on it and rendered as a
			// database-specific SQL literal through getSqlText.
			dateDataSet.setQuery(getDataBase(), "select REQ_PROV_DATE from req where 1=2");
			dateDataSet.executeQuery();
			dateDataSet.setDate("REQ_PROV_DATE", locurDate);
			// Worked cases: a scheduled date of yesterday returns the row and gives true, while
			// tomorrow returns no row and gives false. A null req_prov_sched_date fails the SQL
			// comparison, so it also gives false.
			String query ="select req.req_key, req.req_prov_sched_date " +
							"from req req " +
							"where req.req_key="+sqlKey(isReqKey)+" and req.req_prov_sched_date <= "+dateDataSet.getSqlText("REQ_PROV_DATE");

			reqDataSet.setQuery(getDataBase(), query);
			reqDataSet.executeQuery();

			//a matching record means the scheduled date is not in the future
			if (reqDataSet.getRowCount() >= 1) {
				libReturn = true;
			}
			else {
				libReturn = false;
			}
		}
		catch(Exception exception) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/pastTimedRequest", exception.getMessage()),exception);
			handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred While checking if the request has an execution date in the past"}, new String[0], exception);
			// libReturn is still false here, so an error counts as a date not yet reached.
			return libReturn;
		}
		logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/pastTimedRequest"));
		return libReturn;
	}

	/**
	 * Runs only for objects whose obj_autolaunch is "1". Provisioning then starts without checking
	 * the scheduled date.
	 */
	public void daemonTriggerObject()
	{
		logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRequestObject/daemonTriggerObject"));
		tcDataSet loData = new tcDataSet();
		tcDataSet obAl = new tcDataSet();
		Date locurDate = new Date(System.currentTimeMillis());
		try {
				// obj_autolaunch is read for this object. Any value other than "1" returns without
				// changing anything.
				String query = "select obj.obj_key, obj.obj_autolaunch from obj obj where obj.obj_key="+sqlKey(this.isObjKey);
				obAl.setQuery(getDataBase(), query);
				obAl.executeQuery();
				if(!obAl.getString("obj_autolaunch").equals("1"))
				{
					return;
				}
				// Unlike triggerObject, neither the instance status nor the scheduled date is
				// checked before provisioning starts.
				ioOBI.startProvisioning();
				query = "select req.req_key, req_rowver, req_prov_date " +
								"from req req " +
								"where req.req_key="+sqlKey(isReqKey);
				loData.setQuery(getDataBase(), query);
				loData.executeQuery();
				// The provisioning date is stamped only while it is unset, as in triggerObject.
				if (loData.getDate("req_prov_date").getTime() == 0) {
					tcREQ loREQ = new tcREQ((tcOrbServerObject) getDataBase(),loData.getString("req_key"),loData.getByteArray("req_rowver"));
					loREQ.setDate("REQ_PROV_DATE", locurDate);
					if (!loREQ.save()) {
						logger.error(LoggerMessages.getMessage("DataUpdateError", new StringBuffer().append("tcREQ:REQ_PROV_DATE = ").append(locurDate.toString()).toString()));
					}
				}
				save();
		} catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/daemonTriggerObject", e.getMessage()),e);
			handleError("DOBJ.GEN_ERROR", new String[] {"Error occurred While checking if the request has delayed provisioing status"}, new String[0], e);
			logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRequestObject/daemonTriggerObject"));
		}
		return;
	}

	/**
	 * Only the first organization or user on the request decides the result. With none, the result
	 * is false, and errors are logged and also return false.
	 */
	private boolean addResourceToRequest(String anReqTargetType, String anReqKey,String anObjKey) {
		try {
			// "O" selects organizations from rqa, and any other target type selects users from
			// rqu, matching the split in checkRequestMatrix.
			if(anReqTargetType.equals("O")) {
                String lsSQL = (new StringBuffer()).append("select rqa.act_key, act_name from rqa rqa, act act where rqa.act_key=act.act_key and rqa.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsActKey = loInput.getString("act_key");
                    lsSQL = "select obi.obi_key, oio.oio_key from oio oio, obi obi, ost ost where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key and ";
                    if(isReqAppAction.equalsIgnoreCase("Enable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status = 'Disabled' ").toString();
                    } else
                    if(isReqAppAction.equalsIgnoreCase("Disable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Disabled' and ").append("ost.ost_status != 'Revoked' ").toString();
                    } else
                    if(isReqAppAction.equalsIgnoreCase("Revoke")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Revoked' ").toString();
                    }
                    lsSQL = (new StringBuffer()).append(lsSQL).append("and oio.act_key=").append(lsActKey).append(" and obi.obj_key=").append(anObjKey).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    // Both outcomes return inside the first pass of the loop, so later
                    // organizations are never queried.
                    if(loOutput.getRowCount() > 0)
                    	return true;
                    else
                    	return false;
                }
                // Reached only when the request names no organizations.
                return false;

            } else {
                String lsSQL = (new StringBuffer()).append("select rqu.usr_key, usr.usr_login from rqu rqu, usr usr where usr.usr_key=rqu.usr_key and rqu.req_key=").append(anReqKey).toString();
                tcDataSet loInput = new tcDataSet();
                loInput.setQuery(getDataBase(), lsSQL);
                loInput.executeQuery();
                for(int i = 0; i < loInput.getRowCount(); i++) {
                    loInput.goToRow(i);
                    String lsUsrKey = loInput.getString("usr_key");
                    lsSQL = "select obi.obi_key,oiu.oiu_key from oiu oiu, obi obi, ost ost where oiu.obi_key=obi.obi_key and oiu.ost_key=ost.ost_key and ";
                    if(isReqAppAction.equalsIgnoreCase("Enable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status = 'Disabled' ").toString();
                    } else if(isReqAppAction.equalsIgnoreCase("Disable")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Disabled' and ").append("ost.ost_status != 'Revoked' ").toString();
                    } else if(isReqAppAction.equalsIgnoreCase("Revoke")) {
                        lsSQL = (new StringBuffer()).append(lsSQL).append("ost.ost_status != 'Revoked' ").toString();
                    }
                    lsSQL = (new StringBuffer()).append(lsSQL).append("and oiu.usr_key=").append(lsUsrKey).append(" and obi.obj_key=").append(anObjKey).toString();
                    tcDataSet loOutput = new tcDataSet();
                    loOutput.setQuery(getDataBase(), lsSQL);
                    loOutput.executeQuery();
                    // As with organizations, only the first user on the request is tested.
                    if(loOutput.getRowCount() > 0)
                    	return true;
                    else
                    	return false;
                }

            }
		}catch (Exception e) {
			logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRequestObject/addResourceToRequest", e.getMessage()),e);
		}
		// Reached when the request has no users, or after an exception, which is logged but not
		// passed to handleError.
		return false;
	}

	private static final Logger logger;
	/**
	 * Member rows registered in initialize. Both stay null until initialize runs.
	 */
	private tcRQO ioRQO;
	private tcOBI ioOBI;
	/**
	 * The request and object keys as passed to initialize. They are used in the SQL built by the
	 * event, trigger and history methods.
	 */
	private String isReqKey;
	private String isObjKey;
	/**
	 * "" until insertImplementation replaces it with the key the saved OBI received.
	 */
	private String isObiKey;
	/**
	 * The request's req_obj_action. It is set by eventPreInsert, eventPreDelete or
	 * handleApprovalLaunch and read by insertImplementation, checkRequestMatrix, eventPostInsert
	 * and addResourceToRequest.
	 */
	private String isReqAppAction;
	/**
	 * The request's orc_key, set in eventPreInsert. eventPostInsert needs it to be non-blank
	 * before it looks for the 'Awaiting Object Data' milestone.
	 */
	private String isOrcKey;
	/**
	 * Starts as "" so the equals checks in eventPostInsert do not fail on an object whose
	 * eventPreInsert never ran.
	 */
	private String isObjSdkKey = "";
	/**
	 * True unless dontCheckAllowed was called. Only the Add branch of checkRequestMatrix reads it.
	 */
	private boolean ibCheckAllowed;
	private String isInitialOstKey;
	/**
	 * The four resolution lists are created in checkRequestMatrix and consumed in
	 * createRQYRIORQZRIUEntries. They are null until checkRequestMatrix runs.
	 */
	private Vector ioRqzList;
	private Vector ioRiuList;
	private Vector ioRqyList;
	private Vector ioRioList;
	/**
	 * The object's obj_autosave value. Only "1", together with a non-empty sdk_key, enables the
	 * form check in eventPostInsert.
	 */
	private String isObjAutoSave;
	/**
	 * Selectors for updateRequestHistory. 1 adds a status row for the instance, and 2 detaches the
	 * instance from history before deletion.
	 */
	private static final int INSERT_OBI_INTO_REQ_HISTORY = 1;
	private static final int DELETE_OBI_FROM_REQ_HISTORY = 2;


	static
	{
		logger = Logger.getLogger("Xellerate.Server");
	}

	{
		// Runs before every constructor body. It sets the allow check on and gives isObjAutoSave a
		// non-null default.
		ibCheckAllowed = true;
        isInitialOstKey = null;
        ioRqyList = null;
        ioRioList = null;
        ioRqzList = null;
        ioRiuList = null;
        isObjAutoSave = "";
	}
}

/*
 * Guards and maintains rows of the rqo table, each linking a request (req_key) to an object
 * (obj_key) and an object instance (obi_key). Before an insert it checks that the request's action
 * and target type accept the object and that the request has not passed stage 2. Before a delete
 * it checks only the stage. After an insert or delete it adds or removes the resource in the
 * request's consolidated data value, then saves the request row with the row version it read.
 * isOperationAllowed decides whether the current user may change the link and caches the answer
 * per operation type, based on the request's owner, its creator and stage, and group write grants.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.orb.dataobj._tcRQOIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Resource;

import java.util.ArrayList;

/**
 * Key columns come from names(), and the table name is fixed to rqo in every constructor after the
 * parent constructor has run.
 */
public class tcRQO extends tcLinkDataObj implements _tcRQOIntfOperations {

    private static final Logger logger = Logger.getLogger("Xellerate.Requests");
    private String isReqObjType;
    private String isReqAppAction;

    public tcRQO() {
        super();
        isTableName = "rqo";
    }

    protected tcRQO(tcOrbServerObject source) {
        super(source);
        isTableName = "rqo";
    }

    /**
     * Loads an existing link; the three key values must follow the column order set in names(),
     * and irRowVer is passed with them to initialize.
     */
    public tcRQO(tcOrbServerObject irObj, String irReqKey,
            String irObjectKey, String irObiKey, byte[] irRowVer) {
        super(irObj);
        isTableName = "rqo";
        initialize(new String[]{irReqKey, irObjectKey, irObiKey}, irRowVer);
    }

    @Override
    protected void names() {
        // This order (request, object, instance) is the order callers must use for key values.
        isKeyNames = new String[]{"req_key", "obj_key", "obi_key"};
    }

    @Override
    protected void eventPreInsert() {
        // The service account flag is defaulted whatever the object check returns. When the check
        // fails, handleError has already reported it, and neither the stage check nor the parent's
        // pre-insert runs.
        boolean lvAllowed = checkObjectType();
        setServiceAccountFlag();
        if (!lvAllowed) {
            return;
        }
        checkRequest();
        super.eventPreInsert();
    }

    @Override
    protected void eventPostInsert() {
        // The literal INSERT selects the add path in updateConsolidatedData.
        updateConsolidatedData("INSERT");
        super.eventPostInsert();
    }

    @Override
    protected void eventPreDelete() {
        checkRequest();
        super.eventPreDelete();
    }

    @Override
    protected void eventPostDelete() {
        // Any mode other than INSERT removes the resource, so DELETE takes the removal path.
        updateConsolidatedData("DELETE");
        super.eventPostDelete();
    }

    private void setServiceAccountFlag() {
        // A missing flag becomes "0", so every inserted link carries an explicit value.
        if (isNull("rqo_serviceaccount")) {
            setString("rqo_serviceaccount", "0");
        }
    }

    private void updateConsolidatedData(String irMode) {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRQO/updateConsolidatedData"));
        try {
            // The object's name is read first because lcObj is reused for the request query below,
            // which replaces this result.
            String sql = "select obj_name from obj where obj_key=" + getSqlText("obj_key");
            tcDataSet lcObj = new tcDataSet();
            lcObj.setQuery(getDataBase(), sql);
            lcObj.executeQuery();
            Resource lcResource = new Resource();
            lcResource.setName(lcObj.getString("obj_name"));
            sql = "select req_rowver, req_consolidated_data_value from req where req_key="
                    + getSqlText("req_key");
            lcObj.setQuery(getDataBase(), sql);
            lcObj.executeQuery();
            String lvData = null;
            // Only the exact string INSERT adds the resource under this obi_key; every other mode,
            // including DELETE, removes it.
            if (irMode.equals("INSERT")) {
                lvData = RequestDataConsolidator.addResource(getSqlText("obi_key"),
                    lcResource, lcObj.getString("req_consolidated_data_value"));
            } else {
                lvData = RequestDataConsolidator.removeResource(getSqlText("obi_key"),
                    lcResource, lcObj.getString("req_consolidated_data_value"));
            }
            // The request is saved with the row version just read, so the update targets the same
            // req row that supplied the old consolidated value.
            tcREQ req = new tcREQ(this, getSqlText("req_key"), lcObj.getByteArray("req_rowver"));
            req.setString("req_consolidated_data_value", lvData);
            req.save();
        } catch (tcDataSetException ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRQO/updateConsolidatedData", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[]{
                        "Error occurred in Event Post Insert of RQU object, contact system administrator."
                    }, new String[]{}, ex);
        } catch (Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRQO/updateConsolidatedData", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[]{
                        "Error occurred in Event Post Insert of RQU object, contact system administrator."
                    }, new String[]{}, ex);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQO/updateConsolidatedData"));
    }

    private boolean checkObjectType() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQO/checkObjectType"));
        //If the request is for an Entity, Objects are not allowed.
        //If it is for a User, we can associate only Objects that are enabled for users and similarly for Organizations.
        try {
            tcDataSet reqObjs = new tcDataSet();
            reqObjs.setQuery(getDataBase(), "select req_target_type, req_obj_action" + " from req "
                    + "where req_key=" + getSqlText("req_key"));
            reqObjs.executeQuery();
            String lvReqAction = reqObjs.getString("req_obj_action");
            String lvReqType = reqObjs.getString("req_target_type");
            // This is a case-insensitive suffix test: an action ending in ENTITY or Entity is
            // rejected. A null action throws NullPointerException, which the catch below turns
            // into false.
            if (lvReqAction.toLowerCase().endsWith("entity")) {
                logger.error(LoggerMessages.getMessage("Objnotallowed",
                        "tcRQO/checkObjectType"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                            "Objects not allowed for a request with an action of " + lvReqAction
                        }, new String[]{});
                return false;
            } else {
                tcDataSet lcObj = new tcDataSet();
                // The U and O branches run the same query; the branching exists only to reject any
                // other target type.
                if (lvReqType.equalsIgnoreCase("U")) {
                    lcObj.setQuery(getDataBase(), "select obj_order_for from obj" + " where obj_key="
                            + getSqlText("obj_key"));
                } else if (lvReqType.equalsIgnoreCase("O")) {
                    lcObj.setQuery(getDataBase(), "select obj_order_for from obj "
                            + "where obj_key=" + getSqlText("obj_key"));
                } else {
                    logger.error(LoggerMessages.getMessage("ReqTartypeisunknown",
                            "tcRQO/checkObjectType"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                                "Request Target Type is unknown"
                            }, new String[]{});
                    return false;
                }
                lcObj.executeQuery();

                String lvOrder = lcObj.getString("obj_order_for");
                // For example, target type U with obj_order_for u passes, while target U with
                // obj_order_for O fails. A null obj_order_for throws and is treated as a failure
                // by the catch.
                if (!lvOrder.equalsIgnoreCase(lvReqType)) {
                    logger.error(LoggerMessages.getMessage("ObjReqtypeisdiff",
                            "tcRQO/checkObjectType"));
                    handleError("DOBJ.GEN_ERROR", new String[]{
                                "Object Target Type does not match Request Target Type"
                            }, new String[]{});
                    return false;
                }
            }
        } catch (Exception exc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRQO/checkObjectType", exc.getMessage()), exc);
            handleError("DOBJ.GEN_ERROR", new String[]{
                        "Error occurred checking if Object is appropriate for this request."
                    }, new String[]{}, exc);
            logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQO/checkObjectType"));
            // Any failure during the check makes the object not allowed for this request.
            return false;
        }
        return true;
    }

    /**
     * Returns true for any link that has a parent data object, without running a query. Otherwise
     * the answer for each irType is cached in ihOperationAllowed, so later calls with the same
     * type reuse the first result.
     */
    public boolean isOperationAllowed(String irType) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug",
                "tcRQO/isOperationAllowed"));
        if (ioParentDataObj != null) {
            return true;
        }
        int lvVar = 0;
        boolean lvResult = false;

        Boolean isOpAllowed = (Boolean) ihOperationAllowed.get(irType);
        if ((Boolean) isOpAllowed != null) {
            return ((Boolean) isOpAllowed).booleanValue();
        }
        tcDataSet lcAuthorizedUser = new tcDataSet();
        lcAuthorizedUser.setQuery(getDataBase(), "SELECT usr_key, req_createby, req_stage_flag "
                + "FROM req WHERE req_key=" + getSqlText("req_key"));
        lcAuthorizedUser.executeQuery();
        // The user recorded as the request's usr_key is allowed every operation type, and that
        // answer is cached.
        if (getDataBase().getUser().equals(lcAuthorizedUser.getString("usr_key"))) {
            ihOperationAllowed.put(irType, new Boolean(true));
            return true;
        }
        // The creator is allowed only while req_stage_flag is 0 or below. A creator at stage 1 or
        // higher falls through to the group checks.
        if (getDataBase().getUser().equals(lcAuthorizedUser.getString("req_createby"))) {
            if (lcAuthorizedUser.getInt("req_stage_flag") <= 0) {
                ihOperationAllowed.put(irType, new Boolean(true));
                return true;
            }
            lvVar = 0;
        }

        // The current user's group keys feed the clauses built by APIUtils.getInClause in both
        // queries below.
        ArrayList lcUserGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                getDataBase().getUser()), "ugp_key");
        String lvUgpInClause = "";
        String lvUsrInClause = "";

        // Only the three SEL_*_ALLOW types are evaluated, and all three test the same write
        // columns. Any other type returns false without being cached.
        if (irType.equalsIgnoreCase("SEL_INSERT_ALLOW")
                || irType.equalsIgnoreCase("SEL_UPDATE_ALLOW")
                || irType.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            String lvReqUgpColumn = "rug_write";
            String lvQueUgpColumn = "qum_write";
            tcDataSet lcResultSet = new tcDataSet();
            // The first source of write access is a rug row for this request, restricted to the
            // user's groups, with rug_write set to '1'.
            lcResultSet.setQuery(getDataBase(),
                    "SELECT count(*) as count FROM rug WHERE req_key=" + getSqlText("req_key")
                    + " " + APIUtils.getInClause(lcUserGroups, "ugp_key") + " and "
                    + lvReqUgpColumn + "='1'");
            lcResultSet.executeQuery();
            if (lcResultSet.getInt("count") > 0) {
                lvResult = true;
            } else {
                lvResult = false;
            }
            if (!lvResult) {
                lcResultSet = new tcDataSet();
                // The second source is checked only when the first found nothing: a queue joined
                // to this request through rqe whose member row for one of the user's groups has
                // qum_write set to '1'.
                String lvSQLStatement = "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key="
                        + getSqlText("req_key")
                        + " "
                        + APIUtils.getInClause(lcUserGroups, "qum.ugp_key")
                        + " and qum." + lvQueUgpColumn + "='1'";
                lcResultSet.setQuery(getDataBase(),
                        lvSQLStatement);
                lcResultSet.executeQuery();
                if (lcResultSet.getInt("count") > 0) {
                    lvResult = true;
                }
            }
        } else {
            return false;
        }
        // The group-based result is cached for this type whether it is true or false.
        ihOperationAllowed.put(irType, new Boolean(lvResult));

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQO/isOperationAllowed"));
        return lvResult;
    }

    /**
     * Called before both inserts and deletes. It returns nothing and only reports a rejection
     * through handleError.
     */
    private void checkRequest() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQO/checkRequest"));

        try {
            tcDataSet lcDataSet = new tcDataSet();
            lcDataSet.setQuery(getDataBase(), "select req_stage_flag from req req "
                    + "where req_key=" + getSqlText("req_key"));
            lcDataSet.executeQuery();

            // Stages up to 2 allow changes: a flag of 2 passes, while 3 is rejected.
            if (lcDataSet.getInt("req_stage_flag") > 2) {
                logger.error(LoggerMessages.getMessage("Del/Insnotallowed",
                        "tcRQO/checkReques"));
                handleError("DOBJ.GEN_ERROR", new String[]{
                            "delete/insert is not allowed as request is past that stage."
                        }, new String[]{});
            }
        } catch (Exception exc) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug",
                    "tcRQO/checkReques", exc.getMessage()), exc);
            // Query failures are reported through handleError as a general error, like a stage
            // rejection.
            handleError("DOBJ.GEN_ERROR", new String[]{
                        "Error occurred in CheckApproce of RQO object, contact system administrator."
                    }, new String[]{}, exc);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQO/checkRequest"));
    }
}

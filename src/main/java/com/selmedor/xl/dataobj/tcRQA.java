/*
 * Guards and maintains link rows of table rqa, each keyed by a req_key and act_key pair. Before
 * insert, eventPreInsert reads the request's target type and object action. checkRequestMatrix
 * then validates that action against the request's rqo objects and fills ioRqyList and ioRioList,
 * and checkRequest refuses requests whose req_stage_flag is above 2. After insert, eventPostInsert
 * turns the two lists into tcRQY and tcRIO saves and adds the act_name to the request's
 * consolidated data. Deletion mirrors this: matching rio and rqy rows are removed first, then the
 * name. isOperationAllowed caches per-operation permission answers in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.dataaccess.tcDataSetException;
import com.selmedor.xl.dataobj.util.RequestDataConsolidator;
import com.selmedor.xl.orb.dataobj._tcRQAIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;
import com.selmedor.xl.vo.Organization;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class tcRQA extends tcLinkDataObj
        implements _tcRQAIntfOperations {
    private static final Logger logger = Logger.getLogger("Xellerate.Rules");
    /**
     * Object keys whose status query in checkRequestMatrix matched more than one oio row;
     * createRQYRIOEntries reads them after insert, so the pre-insert check must have run on this
     * same object.
     */
    private Vector ioRqyList;
    /**
     * Two-element arrays {obj_key, oio_key} for objects whose status query matched exactly one oio
     * row; read by createRQYRIOEntries.
     */
    private Vector ioRioList;

    public tcRQA() {
        isTableName = "rqa";
    }

    protected tcRQA(tcOrbServerObject orbobj) {
        super(orbobj);

        isTableName = "rqa";
    }

    public tcRQA(tcOrbServerObject orbobj, String first, String second, byte[] rowver) {
        super(orbobj);

        isTableName = "rqa";

        initialize(new String[]{first, second}, rowver);
    }

    /**
     * The key order matches the three-argument constructor: first becomes req_key, second becomes
     * act_key.
     */
    protected void names() {

        isKeyNames = new String[2];
        isKeyNames[0] = "req_key";
        isKeyNames[1] = "act_key";
    }

    protected void eventPreInsert() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/eventPreInsert"));
        
        try {
            // Keys must be set before getSqlText("req_key") is used to build the queries below.
            this.setKeyValues();
            tcDataSet ioDataSetReqById = new tcDataSet();
            String query = "select req_target_type, req_obj_action from req req where req.req_key=" + getSqlText("req_key");
            ioDataSetReqById.setQuery(getDataBase(), query);
            ioDataSetReqById.executeQuery();

            String targetType = ioDataSetReqById.getString("req_target_type");
            String reqObjAction = ioDataSetReqById.getString("req_obj_action");
            
            // A target type of U means the request targets users, so adding an organization link
            // is reported as an error through handleError.
            if (targetType.equals("U")) 
            {
            	logger.error(LoggerMessages.getMessage("Targetnotaddederror", "tcRQA/eventPreInsert"));
                handleError("DOBJ.GEN_ERROR", new String[]{"Request Target Type is User. Organization Target can't be added"}, new String[0]);
            }
           // checkRequestMatrix also builds ioRqyList and ioRioList, so it runs before the stage
           // check; either one failing returns before super.eventPreInsert.
           if (!checkRequestMatrix(reqObjAction)) {
                return;
            }
            if (!checkRequest()) {
                return;
            }

        } catch (Exception e) {
        	// Any exception, including one thrown by checkRequestMatrix, is logged and passed to
        	// handleError with the exception attached.
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/eventPreInsert", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred in Event Post Insert of RQO object, contact system administrator."},
                    new String[0], e);
        }

        super.eventPreInsert();
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/eventPreInsert"));
    }

    protected void eventPostInsert() {
        // Resolution entries are created first; if any save fails, the consolidated request data
        // is left unchanged and super.eventPostInsert is skipped.
        if (!createRQYRIOEntries()) {
            return;
        }

        updateConsolidatedData("INSERT");
        super.eventPostInsert();
    }

    protected void eventPreDelete() {
        // Keys are loaded so checkRequest can read this row's req_key; a request past stage 2
        // stops the delete before any rio or rqy rows are removed.
        setKeyValues();
        if (!checkRequest()) {
            return;
        }

        // Child rio and rqy rows for this req_key and act_key pair are removed before the link row
        // itself.
        deleteResolutionListEntries();
        super.eventPreDelete();
    }

    protected void eventPostDelete() {
        // Runs after the row is gone and removes the organization name from the request's
        // consolidated data.
        updateConsolidatedData("DELETE");
        super.eventPostDelete();
    }

    /**
     * Looks up act_name for this act_key and wraps it in an Organization. RequestDataConsolidator
     * combines it with the stored req_consolidated_data_value: INSERT adds it, and any other
     * operation string removes it. The result is saved through a tcREQ opened with the req_rowver
     * just read.
     */
    private void updateConsolidatedData(String operation) {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/updateConsolidatedData"));
        try {
            tcDataSet result = new tcDataSet();
            String query = "select act_name from act where act_key=" + getSqlText("act_key");
            result.setQuery(getDataBase(), query);
            result.executeQuery();

            Organization organization = new Organization();
            organization.setName(result.getString("act_name"));

            // The same dataset is reused, and this query replaces the act_name result, so the name
            // must be captured before this line.
            query = "select req_rowver, req_consolidated_data_value from req where req_key=" + getSqlText("req_key");
            result.setQuery(getDataBase(), query);
            result.executeQuery();

            String requestData = null;
            if (operation.equals("INSERT")) {
                requestData = RequestDataConsolidator.addOrganization(organization, result.getString("req_consolidated_data_value"));
            } else {
                requestData = RequestDataConsolidator.removeOrganization(organization, result.getString("req_consolidated_data_value"));
            }

            // req_rowver comes from the query just run, so the save uses the row version that was
            // current at read time.
            tcREQ request = new tcREQ(this, getSqlText("req_key"), result.getByteArray("req_rowver"));
            request.setString("req_consolidated_data_value", requestData);
            request.save();
        } catch (tcDataSetException e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/updateConsolidatedData", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred while updating organization information in the request preview, contact system administrator."},
                    new String[0], e);
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/updateConsolidatedData", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred while updating organization information in the request preview, contact system administrator."},
                    new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/updateConsolidatedData"));
    }

    /**
     * Returns true while req_stage_flag is 2 or less; a flag of 3, for example, reports an error
     * and returns false. A failing query also reports an error and returns false.
     */
    private boolean checkRequest() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/checkRequest"));
    
        try {
            tcDataSet ioDataSetReqById = new tcDataSet();

            ioDataSetReqById.setQuery(getDataBase(), "select req_stage_flag from req req where req_key=" + getSqlText("req_key"));
            ioDataSetReqById.executeQuery();
            int stage = ioDataSetReqById.getInt("req_stage_flag");
            if (stage > 2) {
            	logger.error(LoggerMessages.getMessage("Del/Insnotallowed", "tcRQA/checkRequest"));
                handleError("DOBJ.GEN_ERROR", new String[]{"delete/insert is not allowed as request is past that stage."},
                        new String[0]);
                return false;
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/checkRequest", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred in CheckApproce of RQO object, contact system administrator."},
                    new String[0], e);
            return false;
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/checkRequest"));
    
        return true;
    }

    /**
     * Checks the request's object action, matched ignoring case, against this organization. Add
     * needs each rqo object to have obj_allowall of 1 or an acp row for this act_key. Enable,
     * Disable and Revoke need at least one oio instance per object in a fitting status. The Entity
     * actions check act_status and act_disabled, and any other action passes. Database errors
     * propagate to the caller.
     */
    private boolean checkRequestMatrix(String operation) throws Exception {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/checkRequestMatrix"));

    	// Both lists are reset on every call, so entries from an earlier check are never reused.
    	ioRqyList = new Vector();
        ioRioList = new Vector();
        String query = "select rqo.obj_key, obj.obj_allowall, obj.obj_name from rqo rqo, obj obj where rqo.obj_key=obj.obj_key and rqo.req_key=" +
                getSqlText("req_key");
        tcDataSet objects = new tcDataSet();
        objects.setQuery(getDataBase(), query);
        objects.executeQuery();
        if (operation.equalsIgnoreCase("Add")) {
            query = "select obj_key from acp acp where acp.act_key=" + getSqlText("act_key");
            tcDataSet objDataSetAcp = new tcDataSet();
            objDataSetAcp.setQuery(getDataBase(), query);
            objDataSetAcp.executeQuery();

            // Putting the acp obj_key values in a set lets each object below be tested without
            // rescanning the dataset.
            HashSet objKeys = new HashSet();
            for (int count = 0; count < objDataSetAcp.getRowCount(); count++) {
                objDataSetAcp.goToRow(count);
                objKeys.add(objDataSetAcp.getString("obj_key"));
            }

            for (int count = 0; count < objects.getRowCount(); count++) {
                objects.goToRow(count);
                // Example: an object with obj_allowall 0 whose obj_key is not in the acp set fails
                // the whole check at the first such row.
                if (!objects.getString("obj_allowall").equals("1") && !objKeys.contains(objects.getString("obj_key"))) {
                    handleError("DOBJ.GEN_ERROR", new String[]{"It is not allowed for one or more objects."}, new String[0]);
                    return false;
                }
            }
        } else if (operation.equalsIgnoreCase("Enable") ||
            operation.equalsIgnoreCase("Disable") || operation.equalsIgnoreCase("Revoke")) {

            for (int count = 0; count < objects.getRowCount(); count++) {
                objects.goToRow(count);
                String objKey = objects.getString("obj_key");
                String objName = objects.getString("obj_name");

                // A status filter is added per action: Enable looks for Disabled instances,
                // Disable for instances neither Disabled nor Revoked, and Revoke for instances not
                // Revoked. msg holds the matching phrase for the error text.
                query = "select oio.oio_key from oio oio, obi obi, ost ost where oio.obi_key=obi.obi_key and oio.ost_key=ost.ost_key ";
                String msg = "";

                if (operation.equalsIgnoreCase("Enable")) {
                    query += "and ost.ost_status = 'Disabled' ";
                    msg = "in 'Disabled'";
                } else if (operation.equalsIgnoreCase("Disable")) {
                    query += "and ost.ost_status != 'Disabled' and " +
                            "ost.ost_status != 'Revoked' ";
                    msg = "not in 'Disabled' or 'Revoked'";
                } else if (operation.equalsIgnoreCase("Revoke")) {
                    query += "and ost.ost_status != 'Revoked' ";
                    msg = "not in 'Revoked'";
                }
                // Limits the instances to this organization's act_key and the current rqo object.
                query += "and oio.act_key=" + getSqlText("act_key") +
                        " and obi.obj_key=" + objKey;

                tcDataSet oiDataSet = new tcDataSet();
                oiDataSet.setQuery(getDataBase(), query);
                oiDataSet.executeQuery();

                // No matching instance fails the check. More than one records only the object key
                // in ioRqyList, and exactly one records the object key with its oio_key in
                // ioRioList.
                if (oiDataSet.isEmpty()) {
                    handleError("DOBJ.GEN_ERROR", new String[]{"This Organization does not have any instances of object '" + objName + "' provisioned that are " +
                                msg + " status"}, new String[0]);

                    return false;
                } else if (oiDataSet.getRowCount() > 1) {
                    ioRqyList.add(objKey);
                } else {
                    String oioKey = oiDataSet.getString("oio_key");
                    ioRioList.add(new String[]{objKey, oioKey});
                }
            }
        } else if (operation.equalsIgnoreCase("Enable Entity")
                    || operation.equalsIgnoreCase("Disable Entity")
                    || operation.equalsIgnoreCase("Delete Entity")) 
        {
            query = "select act.act_status, act.act_disabled from act act where act.act_key="
                    + getSqlText("act_key");
            tcDataSet ioDataSetAct = new tcDataSet();
            ioDataSetAct.setQuery(getDataBase(), query);
            ioDataSetAct.executeQuery();

            String orgStatus = ioDataSetAct.getString("act_status");
            boolean isOrgDisabled = ioDataSetAct.getBoolean("act_disabled");
            
            String errorMsgToShow = null;
            
            // errorMsgToShow stays null when the organization is in the state the action needs;
            // for example, Disable Entity passes when act_disabled is false.
            if(operation.equalsIgnoreCase("Enable Entity")) 
            {
            	if(isOrgDisabled == false)
            		errorMsgToShow = "The organization is not disabled.";
            }
            else if(operation.equalsIgnoreCase("Disable Entity")) 
            {
            	if(isOrgDisabled == true)
            		errorMsgToShow = "The organization is already disabled.";
            }
            else if (operation.equalsIgnoreCase("Delete Entity")) 
            {
                if(orgStatus.equalsIgnoreCase("Deleted"))
            		errorMsgToShow = "The organization is already deleted.";
            }
            
            if(errorMsgToShow != null) 
            {
            	handleError("DOBJ.GEN_ERROR", new String[]{errorMsgToShow}, new String[0]);
            	return false;
            }
            
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/checkRequestMatrix"));
        
        return true;
    }

    /**
     * Saves one tcRQY per key in ioRqyList and one tcRIO per pair in ioRioList, each with this
     * row's req_key and act_key and an empty row version. The first failed save or exception is
     * reported and returns false, and saves already made in this call are not undone here. If
     * checkRequestMatrix never filled the lists, the resulting exception is caught and reported.
     */
    private boolean createRQYRIOEntries() {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/createRQYRIOEntries"));

    	try {
            for (int count = 0; count < ioRqyList.size(); count++) {
                String objKey = (String) ioRqyList.elementAt(count);
                tcRQY objRQY = new tcRQY(this, null, getString("req_key"), objKey, getString("act_key"), getString("obi_key"), new byte[0]);

                if (!objRQY.save()) {
                	logger.error(LoggerMessages.getMessage("Reslistnotcreated", "tcRQA/createRQYRIOEntries"));
                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to create resolution lists."}, new String[0]);
                    return false;
                }
            }

            for (int count = 0; count < ioRioList.size(); count++) {
                String[] rioData = (String[]) ioRioList.elementAt(count);
                String objKey = rioData[0];
                String oioKey = rioData[1];

                tcRIO objRIO = new tcRIO(this, null, getString("req_key"), objKey,
                		getString("act_key"), oioKey, getString("obi_key"), new byte[0]);

                if (!objRIO.save()) {
                	logger.error(LoggerMessages.getMessage("Reslistnotcreated", "tcRQA/createRQYRIOEntries"));
                    handleError("DOBJ.GEN_ERROR", new String[]{"Failed to create resolution lists."}, new String[0]);
                    return false;
                }
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/createRQYRIOEntries", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred in creating resolution lists."}, new String[0], e);
            return false;
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/createRQYRIOEntries"));
        
        return true;
    }

    /**
     * Deletes every rio row and then every rqy row with this req_key and act_key, opening each by
     * its key and stored row version; rio deletions run with setDeleteActions(false). The first
     * exception ends both loops, is logged and reported, and leaves the remaining rows in place.
     */
    private void deleteResolutionListEntries() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/deleteResolutionListEntries"));
        
        try {
            tcDataSet ioDataSetRio = new tcDataSet();

            ioDataSetRio.setQuery(getDataBase(), "select obi_key,rio_key, rio_rowver from rio where req_key=" +
                    getSqlText("req_key") + " and act_key=" + getSqlText("act_key"));
            ioDataSetRio.executeQuery();

            for (int count = 0; count < ioDataSetRio.getRowCount(); count++) {
                ioDataSetRio.goToRow(count);

                tcRIO objRIO = new tcRIO(this, ioDataSetRio.getString("rio_key"), null, null,
                		null, null, ioDataSetRio.getString("obi_key"), ioDataSetRio.getByteArray("rio_rowver"));

                objRIO.setDeleteActions(false);
                objRIO.delete();
            }

            tcDataSet ioDataSetRqy = new tcDataSet();

            ioDataSetRqy.setQuery(getDataBase(), "select obi_key,rqy_key, rqy_rowver from rqy where req_key=" +
                    getSqlText("req_key") + " and act_key=" + getSqlText("act_key"));
            ioDataSetRqy.executeQuery();

            for (int count = 0; count < ioDataSetRqy.getRowCount(); count++) {
                ioDataSetRqy.goToRow(count);

                tcRQY objRQY = new tcRQY(this, ioDataSetRqy.getString("rqy_key"), null, null,
                		null, ioDataSetRqy.getString("obi_key"), ioDataSetRqy.getByteArray("rqy_rowver"));

                objRQY.delete();
            }
        } catch (Exception e) {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRQA/deleteResolutionListEntries", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[]{"Error occurred removing resolution lists."}, new String[0], e);
        }
        
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/deleteResolutionListEntries"));
    }

    /**
     * Decides whether the current user may perform pstrOperation and caches each answer in
     * ihOperationAllowed. A row with a parent data object is always allowed. Otherwise the
     * request's usr_key user is allowed, and its creator is allowed while req_stage_flag is 0 or
     * less. For the three SEL_*_ALLOW operations, a user passes if one of their groups has
     * rug_write of 1 in rug, or qum_write of 1 through rqe. Any other operation returns false
     * without being cached.
     */
    public boolean isOperationAllowed(String pstrOperation) throws Exception {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRQA/isOperationAllowed"));
    	
    	if (ioParentDataObj != null) {
            return true;
        }

        // A cached Boolean skips the database checks on repeated calls with the same operation
        // name.
        Boolean stored = (Boolean) ihOperationAllowed.get(pstrOperation);

        if (stored != null) {
            return stored.booleanValue();
        }
        String checkStageQuery = "SELECT usr_key, req_createby, req_stage_flag FROM req WHERE req_key=";
        String groupAssignMatrix = "rug";
        String groupAssigmentWriteColumn = "rug_write";
        String matrixWriteColumn = "qum_write";

        boolean rc = false;
        int requestStatus = 0;

        tcDataSet tmp = new tcDataSet();
        tmp.setQuery(getDataBase(), checkStageQuery + getSqlText("req_key"));
        tmp.executeQuery();

        if (getDataBase().getUser().equals(tmp.getString("usr_key"))) {
            ihOperationAllowed.put(pstrOperation, new Boolean(true));
            return true;
        }

        if (getDataBase().getUser().equals(tmp.getString("req_createby"))) {
            if (tmp.getInt("req_stage_flag") <= 0) {
                ihOperationAllowed.put(pstrOperation, new Boolean(true));
                return true;
            }
            requestStatus = 0; 
        } 

        // The user's group keys feed the IN clauses of both permission queries below.
        ArrayList userGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()),
                "ugp_key");
        String stageQuery = "";
        String pre = "";

        if (pstrOperation.equalsIgnoreCase("SEL_INSERT_ALLOW") ||
                pstrOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW") ||
                pstrOperation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            String objAcl = groupAssigmentWriteColumn;
            String queAcl = matrixWriteColumn;

            tcDataSet authGroup = new tcDataSet();
            authGroup.setQuery(getDataBase(), "SELECT count(*) as count FROM " + groupAssignMatrix + " WHERE req_key=" +
                    getSqlText("req_key") +
                    " " +
                    APIUtils.getInClause(userGroups, "ugp_key") + " and " +
                    objAcl + "='1'");
            authGroup.executeQuery();
            // The queue-level query runs only when no group assignment grants write.
            rc = (authGroup.getInt("count") > 0) ? true : false;

            if (!rc) {
                tcDataSet authUser = new tcDataSet();
                String authQuery = "SELECT count(*) as count FROM qum qum, rqe rqe WHERE qum.que_key=rqe.que_key and rqe.req_key=" +
                        getSqlText("req_key") + " " +
                        APIUtils.getInClause(userGroups, "qum.ugp_key") + " and qum." +
                        queAcl + "='1'";
                authUser.setQuery(getDataBase(), authQuery);
                authUser.executeQuery();

                rc = (authUser.getInt("count") > 0) ? true : false;
            }
        } else {
            return false;
        }

        ihOperationAllowed.put(pstrOperation, new Boolean(rc));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRQA/isOperationAllowed"));
        
        return rc;

    }
}

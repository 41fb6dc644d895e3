/*
 * Data object for rows of the aad table, keyed by act_key and ugp_key, that each carry aad_write
 * and aad_delete flags. Before a delete or an update it looks up the key of the group named
 * 'SYSTEM ADMINISTRATORS'. It reports an error when that group's row would be deleted or when its
 * write or delete flag would change. isOperationAllowed grants insert, update and delete when any
 * of the current user's groups has aad_write='1' for the same act_key. The result is cached per
 * method name in ihOperationAllowed.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcAADIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcAAD extends com.selmedor.xl.dataobj.tcLinkDataObj
    implements _tcAADIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcAAD()
    {
        super.isTableName = "aad";
    }

    protected tcAAD(tcOrbServerObject orbServerObjImp)
    {
        super(orbServerObjImp);
        super.isTableName = "aad";
    }
    
    /**
     * The two key values are passed to initialize in the same order as the key names act_key and
     * ugp_key that names() sets, together with the initialized bytes.
     */
    public tcAAD(tcOrbServerObject orbServerObjImp, String keyField1, String keyField2, byte initialized[])
    {
        super(orbServerObjImp);
        super.isTableName = "aad";
        initialize(new String[] {
        		keyField1, keyField2 }, initialized);
    }

    protected void names()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/names"));
        // This order (act_key, then ugp_key) is the order the two-key constructor's arguments
        // follow.
        super.isKeyNames = (new String[] {
            "act_key", "ugp_key"
        });
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/names"));
    }

    protected void eventPreDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPreDelete"));
        try
        {
            tcDataSet oDataSet = new tcDataSet();
            oDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            oDataSet.executeQuery();
            // Compares this row's ugp_key with the looked-up group key as text. An exception in
            // the lookup, such as a failing query, is reported through the generic DOBJ.GEN_ERROR
            // path below.
            if(getString("ugp_key").equals(oDataSet.getString("ugp_key")))
            {
            	logger.error(LoggerMessages.getMessage("SystemAdminDeletionFailed", "tcAAD/eventPreDelete"));
                handleError("DOBJ.SYSADM_GROUP_DELETION_ERROR", new String[] {
                    "Cannot delete SYSTEM ADMINISTRATORS group."
                }, new String[0]);
            }
            super.eventPreDelete();
        }
        catch(Exception e)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAD/eventPreDelete", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while deleting."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPreDelete"));
    }

    protected void eventPreUpdate()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/eventPreUpdate"));
        try
        {
            tcDataSet oDataSet = new tcDataSet();
            oDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            oDataSet.executeQuery();
            // Only a change to aad_write or aad_delete on the administrators' row is reported,
            // judged by getString differing from getCurrentString. Other columns of that row may
            // still change.
            if(getString("ugp_key").equals(oDataSet.getString("ugp_key")) && (!getString("aad_write").equals(getCurrentString("aad_write"))
                    || !getString("aad_delete").equals(getCurrentString("aad_delete"))))
            {
            	logger.error(LoggerMessages.getMessage("WriteDeleteUpdateError", "tcAAD/eventPreUpdate"));
                handleError("DOBJ.SYSADM_GRP_WRITE_DELETE_PERMISSION_UPDATE_ERROR", new String[] {
                    "Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group."
                }, new String[0]);
            }
            super.eventPreUpdate();
        }
        catch(Exception e)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcAAD/eventPreUpdate", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred while updating."
            }, new String[0], e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/eventPreUpdate"));
    }

    public boolean isOperationAllowed(String method)
        throws Exception
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcAAD/isOperationAllowed"));
        // A data object with a parent skips the permission check entirely and allows every
        // operation.
        if(ioParentDataObj != null)
            return true;
        Object currentObj = null;
        // A cached answer for this method name is returned without another query, so a later
        // change to the user's groups or aad rows does not affect it on this object.
        currentObj = (Boolean)ihOperationAllowed.get(method);
        if(currentObj != null)
            return ((Boolean)currentObj).booleanValue();
        ArrayList userGroups = com.selmedor.xl.dataobj.APIUtils.dataSetToArrayList(com.selmedor.xl.dataobj.tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
        String attLabel = "";
        // All three operations check the same aad_write flag. Any other method name returns false
        // and is not cached.
        if(method.equalsIgnoreCase("SEL_INSERT_ALLOW"))
            attLabel = "aad_write";
        else
        if(method.equalsIgnoreCase("SEL_UPDATE_ALLOW"))
            attLabel = "aad_write";
        else
        if(method.equalsIgnoreCase("SEL_DELETE_ALLOW"))
            attLabel = "aad_write";
        else
            return false;
        tcDataSet CheckDs = new tcDataSet();
        // The user's group keys come from dataSetToArrayList, which supplies "0" when the user has
        // no group. For example, a user in groups 1 and 5 gives "... aad_write='1' AND
        // act_key=<value> and ( ugp_key in (1,5) )". The act_key value comes from getSqlText.
        CheckDs.setQuery(getDataBase(), (new StringBuilder()).append("SELECT count(*) as count FROM aad WHERE ").append(attLabel).append("='1' AND act_key=").append(getSqlText("act_key")).append(" ").append(com.selmedor.xl.dataobj.APIUtils.getInClause(userGroups, "ugp_key")).toString());
        CheckDs.executeQuery();
        boolean isAllowed;
        // One matching row for any of the user's groups is enough to allow the operation.
        if(CheckDs.getInt("count") > 0)
            isAllowed = true;
        else
            isAllowed = false;
        ihOperationAllowed.put(method, new Boolean(isAllowed));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcAAD/isOperationAllowed"));
        return isAllowed;
    }
}

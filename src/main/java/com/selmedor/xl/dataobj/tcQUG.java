/*
 * Manages QUG rows, each identified by a que_key and ugp_key pair, with two flags, qug_write and
 * qug_delete. A new row gets "1" in both flags. Before an update or delete, the code looks up the
 * ugp_key of the group named SYSTEM ADMINISTRATORS. It then refuses to change that group's flags
 * or to delete its row. isOperationAllowed passes the question to a parent data object when one is
 * set. Otherwise it answers from a per-operation cache, or by counting rows for the same que_key,
 * among the current user's groups, that have qug_write='1'.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcQUGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcQUG extends com.selmedor.xl.dataobj.tcLinkDataObj
    implements _tcQUGIntfOperations
{
    /**
     * One logger, shared by every instance, records method entry, method exit and errors.
     */
    private static Logger logger = 
        Logger.getLogger("Xellerate.Server");
    
    public tcQUG()
    {
        // Sets only the table name; it calls no initialize, so no key values are loaded here.
        isTableName = "QUG";
    }

    protected tcQUG(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "QUG";
    }

    public tcQUG(tcOrbServerObject serverObject, String queKey, String ugpKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "QUG";
        // The key values go in the same order that names() lists the columns: que_key first, then
        // ugp_key.
        initialize(new String[] {
            queKey, ugpKey
        }, rowver);
    }

    protected void names()
    {
        // This order must match the order of the values passed to initialize by the keyed
        // constructor.
        isKeyNames = (new String[] {
            "que_key", "ugp_key"
        });
    }

    protected void eventPreInsert()
    {
        // Both flags are set before the superclass pre-insert step runs, so that step sees them.
        setString("qug_write", "1");
        setString("qug_delete", "1");
        super.eventPreInsert();
    }

    protected void eventPreUpdate()
    {       
       logger.debug(LoggerMessages.getMessage
                ("EnteredMethodDebug", "tcQUG/eventPreUpdate"));

        try {
            // The admin group's key is looked up by name on every update, so it is not cached
            // across calls.
            tcDataSet tcDataSet = new tcDataSet();
            tcDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            tcDataSet.executeQuery();

            // Check to see if we are dealing with the System Admin Group Key
            // If we are and somebody is trying to update the write or delete
            // privs then report an error
            if (getString("ugp_key").equals(tcDataSet.getString("ugp_key"))) {
            	// getString is the pending value and getCurrentString is the stored one. The check
            	// fails only when either flag changes, so other columns of the admin group's row
            	// can still be updated.
            	if (!getString("qug_write").equals(getCurrentString("qug_write")) ||
                        !getString("qug_delete").equals(getCurrentString("qug_delete"))) {
                    logger.error(LoggerMessages.getMessage("WriteDeleteUpdateError", "tcQUG/eventPreUpdate"));
                    handleError("DOBJ.GEN_ERROR", new String[] { "Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group." }, 
                            new String[0]);
                }
            }
            // The superclass step sits inside the try, so its exceptions are also reported with
            // the generic "Error occurred while updating." message.
            super.eventPreUpdate();
        } catch(Exception ex) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUG/eventPreUpdate", ex.getMessage()), ex);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while updating." }, new String[0], ex);
        }

        logger.debug(LoggerMessages.getMessage
                ("LeftMethodDebug", "tcQUG/eventPreUpdate"));
    }
    
    /**
     * This method is called just before the record is deleted to allow 
     * for security checks or validation.
     */
    protected void eventPreDelete() 
    {
          logger.debug(LoggerMessages.getMessage
                   ("EnteredMethodDebug", "tcQUG/eventPreDelete"));

           try {
               tcDataSet tcDataSet = new tcDataSet();
               tcDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
               tcDataSet.executeQuery();

               // Any delete of the row whose ugp_key matches the admin group is refused, whatever
               // its flag values.
               if (getString("ugp_key").equals(tcDataSet.getString("ugp_key"))) {
                   logger.error(LoggerMessages.getMessage("SystemAdminDeletionFailed", "tcQUG/eventPreDelete"));
                   handleError("DOBJ.GEN_ERROR", new String[] { "Cannot delete SYSTEM ADMINISTRATORS group." }, 
                           new String[0]);
               }
               
               super.eventPreDelete();
           } catch(Exception ex) {
               logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcQUG/eventPreDelete", ex.getMessage()), ex);
               handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting." }, new String[0], ex);
           }

           logger.debug(LoggerMessages.getMessage
                   ("LeftMethodDebug", "tcQUG/eventPreDelete"));
    }

    public boolean isOperationAllowed(String sOp)
        throws Exception
    {
        logger.debug(LoggerMessages.getMessage
                ("EnteredMethodDebug", "tcQUG/isOperationAllowed"));

        // When a parent is set, the cache and the group query are skipped, and the parent's answer
        // is returned as is.
        if (ioParentDataObj != null) {
            return ioParentDataObj.isOperationAllowed(sOp);
        }

        Boolean o = null;
        // The cache key is sOp exactly as given, so names that differ only in case are cached
        // separately.
        if((o = (Boolean) ihOperationAllowed.get(sOp)) != null) {
            return o.booleanValue();
        }
        // The user's group keys are fetched before the operation name is checked, so an unknown
        // name still costs this query.
        ArrayList vGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(
                            getDataBase(), getDataBase().getUser()), "ugp_key");

        // Check access for valid access names.
        if(   sOp.equalsIgnoreCase("SEL_INSERT_ALLOW") 
              || sOp.equalsIgnoreCase("SEL_UPDATE_ALLOW") 
            || sOp.equalsIgnoreCase("SEL_DELETE_ALLOW")) {

            // All three operations are judged by the same write flag; qug_delete is not consulted,
            // even for SEL_DELETE_ALLOW.
            String column = "qug_write";
            tcDataSet domain = null;
            domain = new tcDataSet();
            domain.setQuery(getDataBase(), "SELECT count(*) as count FROM qug WHERE que_key="
                   + getSqlText("que_key") + " " + APIUtils.getInClause(vGroups, "ugp_key") + " and " + column + "='1'");

            domain.executeQuery();

            boolean allowed;
            // For example, a user in two groups where only one has qug_write='1' for this que_key
            // gets a count of 1, so the result is true.
            if(domain.getInt("count") > 0) {
                allowed = true;
            } else
            {
                allowed = false;
            }
            // The answer stays cached for the life of this object, so later changes to QUG rows
            // are not seen by it.
            ihOperationAllowed.put(sOp, new Boolean(allowed));

            logger.debug(LoggerMessages.getMessage
                    ("LeftMethodDebug", "tcQUG/isOperationAllowed"));
            return allowed;

        //If the access was not valid, return false.
        } else 
        {
            // Unknown operation names return false and are not cached.
            return false;
        }
    }
}

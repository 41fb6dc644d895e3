package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcRUGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcRUG extends tcLinkDataObj
                          implements _tcRUGIntfOperations {
    
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    /**
     * Constructor for the tcRUG object
     */
    public tcRUG() {
        // The table name has to be set before the object is used, because the key names and
        // queries are built on the RUG table.
        isTableName = "RUG";
    }


    /**
     * Constructor
     *
     * @param ponServer the server object
     */
    protected tcRUG(tcOrbServerObject ponServer) {
        super(ponServer);
        isTableName = "RUG";
    }


    /**
     * Constructor
     */
    public tcRUG(tcOrbServerObject ponServer, String psRequestKey,
                 String psLinkKey, byte[] ploFileBlob) {
        // Link data object constructor
        super(ponServer);
        isTableName = "RUG";
        // Element 0 is the request key and element 1 is the link key, matching the order of
        // isKeyNames in names().
        String lsOrignalRow[] = new String[2];
        lsOrignalRow[0] = psRequestKey;
        lsOrignalRow[1] = psLinkKey;
        initialize(lsOrignalRow, ploFileBlob);

    }


    /**
     * Sets the keys for the object.
     *
     */
    protected void names() {
        // The order of the key names has to match the row array built in the four-argument
        // constructor: request key first, then group key.
        isKeyNames = new String[2];
        isKeyNames[0] = "req_key";
        isKeyNames[1] = "ugp_key";
    }


    /**
     * The 'Write' and 'Delete' privileges of the SYSTEM ADMINISTRATORS group cannot be changed.
     */
    protected void eventPreUpdate() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRUG/eventPreUpdate"));
        try {
        	tcDataSet loDS = new tcDataSet();
            // The protected group is looked up by its name on every call, so its key is never
            // fixed in code.
            loDS.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            loDS.executeQuery();
            // If SYSTEM ADMINISTRATORS group record is being modified and 
            // its "Write" or "Delete" privilege is changed then it raises an error
            if (getString("ugp_key").equals(loDS.getString("ugp_key")))
            {
                // Only a change to rug_write or rug_delete is rejected for the SYSTEM
                // ADMINISTRATORS group; other columns of that row may still be updated.
                if (!getString("rug_write").equals(getCurrentString("rug_write")) ||
                    !getString("rug_delete").equals(getCurrentString("rug_delete"))) {
                    handleError("DOBJ.GEN_ERROR", new String[] {"Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group."},  new String[] {});
                    logger.error(LoggerMessages.getMessage("WriteDeleteUpdateError", "tcRUG/eventPreUpdate"));
                }
            }
            // The superclass hook runs even after handleError has rejected the change, so any
            // checks it makes still take place.
            super.eventPreUpdate();
        } catch (Exception e) {
            // Both the failed checks and the errors from the lookup or from the superclass hook
            // are reported here through handleError, after the exception is logged.
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUG/eventPreUpdate", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR",
                         new String[] {"Error occurred while updating."},
                         new String[] {},
                         e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRUG/eventPreUpdate"));
    }


    /**
     * The SYSTEM ADMINISTRATORS group cannot be removed.
     */

    protected void eventPreDelete() {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRUG/eventPreDelete"));
        try {
            tcDataSet loDS = new tcDataSet();
            loDS.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            loDS.executeQuery();
            if (getString("ugp_key").equals(loDS.getString("ugp_key"))) // If SYSTEM ADMINISTRATORS is being removed from this request
            {
                handleError("DOBJ.GEN_ERROR", new String[] {"Cannot delete SYSTEM ADMINISTRATORS group."},  new String[] {});
                logger.error(LoggerMessages.getMessage("SystemAdminDeletionFailed", "tcRUG/eventPreDelete"));
            }
            // As with updates, the superclass delete hook is still called after the SYSTEM
            // ADMINISTRATORS check has failed.
            super.eventPreDelete();
        } catch (Exception e) {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcRUG/eventPreDelete", e.getMessage()), e);
            handleError("DOBJ.GEN_ERROR",
                         new String[] {"Error occurred while deleting."},
                         new String[] {},
                         e);
        }
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRUG/eventPreDelete"));
    }


    /**
     * Determines if an operation can be performed on the object by the current
     * user. Check the RUG specific access privileges.
     *
     * @param psOperation The operation that access is requested for.
     * @return true if the specified operation can be performed.
     */
    public boolean isOperationAllowed(String psOperation)
    throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcRUG/isOperationAllowed"));
        
        // A row loaded through a parent data object is always allowed; the parent is expected to
        // have checked access already.
        if (ioParentDataObj != null)
            return true;


        // Check the hashtable
        Boolean loOperationAllowed;
        // Answers are cached per operation name, so a change to privileges made later is not seen
        // by this object.
        if( (loOperationAllowed = (Boolean)ihOperationAllowed.get(psOperation))
            != null )
            return loOperationAllowed.booleanValue();


        // if user is owner
        tcDataSet loRS = new tcDataSet();
        loRS.setQuery(getDataBase(), "SELECT usr_key FROM req " +
                                     "WHERE req_key=" +
                                     getSqlText("req_key"));
        loRS.executeQuery();
        String lsUser = loRS.getString("usr_key");
        // The owner of the request, taken from req.usr_key, gets every operation without any group
        // or queue check, and the answer is cached.
        if (getDataBase().getUser().equals(lsUser))
        {
            ihOperationAllowed.put(psOperation, new Boolean(true));
            return true;
        }

        // If not, get privileges of user
        ArrayList loGroupMembership =
            APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(),
                    getDataBase().getUser()), "ugp_key");

        // set up criteria based on operation and pass it to user based function
        String psPrivilege = "";
        String psPrivilegeTable = "";
        // Insert, update and delete all end up on the same write check below; any other operation
        // name is refused and the refusal is not cached.
        if (psOperation.equalsIgnoreCase("SEL_INSERT_ALLOW")) {
            // insert
        } else if (psOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW")) {
            // update
        } else if (psOperation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {
            // delete
        } else return false; // operation not supported

        // check rug to see if user has priviliges:
        String psPrivField = "rug_write"; 
        // Queue membership is checked against the write flag as well, whichever of the three
        // operations was asked for.
        String psQueuePriveledgeField = "qum_write";

        tcDataSet ds = new tcDataSet();
        // The group filter from getInClause is inserted right after the req_key condition, so it
        // has to begin with its own connecting keyword.
        ds.setQuery(getDataBase(), "SELECT count(*) as count "
                                   + "FROM rug "
                                   + "WHERE req_key=" + getSqlText("req_key")
                                   + " " + APIUtils.getInClause(loGroupMembership, "ugp_key")
                                   + " and " + psPrivField + "='1'");
        ds.executeQuery();
        boolean lolPrivileges = false;
        if (ds.getInt("count") > 0) {
            lolPrivileges = true;
        }
        
        // The queue check runs only when no group of the user has rug_write set on this request.
        // Either source granting write is enough.
        if (!lolPrivileges) { // if user still doesn't have privileges check queue level privileges
            // verify request queue priviliges
            // if queue requires this operation, check user membership
            ds = new tcDataSet();
            ds.setQuery(getDataBase(), "SELECT count(*) as count "
                                       + "FROM qum qum, rqe rqe "
                                       + "WHERE qum.que_key=rqe.que_key and rqe.req_key=" + getSqlText("req_key")
                                       + " " + APIUtils.getInClause(loGroupMembership, "qum.ugp_key")
                                       + " and qum." + psQueuePriveledgeField + "='1'");
            ds.executeQuery();
            if (ds.getInt("count") > 0) {
                lolPrivileges = true;
            }
        }
        ihOperationAllowed.put(psOperation,
                new Boolean(lolPrivileges));
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcRUG/isOperationAllowed"));
        return lolPrivileges;

    }


}

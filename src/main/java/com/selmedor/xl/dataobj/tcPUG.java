/*
 * Guards and answers permission questions for rows of the PUG table, which links a package key
 * (pkg_key) to a group key (ugp_key) and carries the pug_write and pug_delete flags. The update
 * and delete hooks look up the ugp_key of the group named 'SYSTEM ADMINISTRATORS' and report an
 * error when that group's row is deleted or either of its flags changes. isOperationAllowed
 * answers the insert, update and delete checks by counting write-enabled rows for this package
 * among the current user's groups. Every constructor sets isTableName, and names() gives the key
 * columns in the same order as the values passed to initialize.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcPUGIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

import java.util.ArrayList;

public class tcPUG extends tcLinkDataObj implements _tcPUGIntfOperations {

    private static Logger logger = Logger.getLogger("Xellerate.Policies");

    public tcPUG() {

        isTableName = "PUG";

    }

    /**
     * Creates an object with an orb
     */
    protected tcPUG(tcOrbServerObject orbObject) {

        super(orbObject);

        isTableName = "PUG";

    }

    /**
     * Constructor
     *
     * @param isOrbServerObject - handle
     * @param isPkgKey - Package Key
     * @param isUgpKey - Group Key
     * @param isVersion - Row Version
     */
    public tcPUG(tcOrbServerObject isOrbServerObject, String isPkgKey, String isUgpKey, byte [] isVersion) {

        super(isOrbServerObject);

        isTableName = "PUG";

        initialize(new String[] { isPkgKey, isUgpKey }, isVersion);

    }

    protected void names() {

        // The order here must match the key array passed to initialize in the three-argument
        // constructor: pkg_key first, then ugp_key.
        isKeyNames = new String[] { "pkg_key", "ugp_key" };

    }

    /**
     * Prevents changing the write or delete privileges of the SYSTEM ADMINISTRATORS group.
     */
    protected void eventPreUpdate() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPUG/eventPreUpdate"));

        try {

            tcDataSet isDataSet = new tcDataSet();
            isDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            isDataSet.executeQuery();

            // getString holds the pending value and getCurrentString holds the stored one. For
            // example, if the admin group's row has pug_write stored as "1" and is being set to
            // "0", the inner equals is false. The negation then makes the whole condition true.
            if (getString("ugp_key").equals(isDataSet.getString("ugp_key")) &&
                !(getString("pug_write").equals(getCurrentString("pug_write")) && getString("pug_delete").equals(getCurrentString("pug_delete")))) {

                logger.error(LoggerMessages.getMessage("WriteDeletecannotbeModified", "tcPUG/eventPreUpdate"));
                handleError("DOBJ.GEN_ERROR", new String[] { "Cannot modify the 'Write' or 'Delete' privileges for the SYSTEM ADMINISTRATORS group." }, new String[] {});
            }

            // The base hook runs inside the same try, so an exception from either the lookup or
            // the base hook ends up in the catch below.
            super.eventPreUpdate();

        } catch (Exception isException) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPUG/eventPreUpdate", isException.getMessage()), isException);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while updating." }, new String[] {}, isException);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPUG/eventPreUpdate"));
    }

    /**
     * Prevents deleting the entry of the SYSTEM ADMINISTRATORS group.
     */
    protected void eventPreDelete() {

        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPUG/eventPreDelete"));

        try {

            tcDataSet isDataSet = new tcDataSet();
            isDataSet.setQuery(getDataBase(), "SELECT ugp_key FROM ugp WHERE ugp_name='SYSTEM ADMINISTRATORS'");
            isDataSet.executeQuery();

            if (getString("ugp_key").equals(isDataSet.getString("ugp_key"))) {

                logger.error(LoggerMessages.getMessage("SystemAdminDeletionFailed", "tcPUG/eventPreDelete"));
                handleError("DOBJ.GEN_ERROR", new String[] { "Cannot delete SYSTEM ADMINISTRATORS group." }, new String[] {});
            }

            super.eventPreDelete();

        } catch (Exception isException) {

            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcPUG/eventPreDelete", isException.getMessage()), isException);
            handleError("DOBJ.GEN_ERROR", new String[] { "Error occurred while deleting." }, new String[] {}, isException);
        }

        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPUG/eventPreDelete"));
    }

    /**
     * Checks whether the current user belongs to a group with write access to the package.
     *
     * @param isOperation
     *            String
     * @throws Exception
     * @return result boolean
     */
    public boolean isOperationAllowed(String isOperation) throws Exception {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcPUG/isOperationAllowed"));

        // An object that has a parent data object is always allowed, with no query.
        if (ioParentDataObj != null) {
            return true;
        } else {
            Object isCachedValue = null;
            // A Boolean already held for this operation name is returned before any database work.
            if((isCachedValue = ihOperationAllowed.get(isOperation)) != null)
            {
                return ((Boolean)isCachedValue).booleanValue();
            }
            // Collects the ugp_key of every group the current database user belongs to, for the IN
            // clause below.
            ArrayList isMemberOfGroups = APIUtils.dataSetToArrayList(tcUSR.getMemberOf(getDataBase(), getDataBase().getUser()), "ugp_key");
            String sqlQuery = "";
            // Only these three names are checked, ignoring case. Any other operation name returns
            // false.
            if (isOperation.equalsIgnoreCase("SEL_INSERT_ALLOW") ||
                isOperation.equalsIgnoreCase("SEL_UPDATE_ALLOW") ||
                isOperation.equalsIgnoreCase("SEL_DELETE_ALLOW")) {

                tcDataSet isDataSet = new tcDataSet();
                // Counts PUG rows for this package with pug_write='1', limited by the clause
                // APIUtils.getInClause builds on ugp_key from the user's groups.
                isDataSet.setQuery(getDataBase(), "SELECT count(*) as count" +
                                   " FROM pug" +
                                   " WHERE pug_write='1' AND pkg_key=" + getSqlText("pkg_key") + " " +
                                   APIUtils.getInClause(isMemberOfGroups, "ugp_key"));

                isDataSet.executeQuery();


                // One matching group is enough; for example, a count of 1 returns true.
                if (isDataSet.getInt("count") > 0) {

                    return true;
                }

                logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcPUG/isOperationAllowed"));
                return false;

            } else {
                return false;
            }
        }
    }

}

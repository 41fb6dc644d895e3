/*
 * Binds a link data object to the oud table, keyed on the oiu_key and obj_key pair. When
 * oud_parent_oiu_key changes in an update, req_key is nulled before the save. After that update,
 * and after any delete, the linked oiu row is checked, and if its ost status is "Waiting",
 * tcOIU.handleLaunchProcess is invoked. Failures are reported through handleError, and the
 * superclass post-events still run.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOUDIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcOUD extends tcLinkDataObj
    implements _tcOUDIntfOperations
{

    public tcOUD()
    {
        isTableName = "oud";
    }

    protected tcOUD(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "oud";
    }

    /**
     * Key values go in the order that names() declares: oiu_key first, then obj_key.
     */
    public tcOUD(tcOrbServerObject serverObject, String oiuKey, String objKey, byte rowver[])
    {
        super(serverObject);
        isTableName = "oud";
        initialize(new String[] {
            oiuKey, objKey
        }, rowver);
    }

    protected void names()
    {
        // This array fixes the key column order that initialize's key values must follow.
        isKeyNames = new String[2];
        isKeyNames[0] = "oiu_key";
        isKeyNames[1] = "obj_key";
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOUD/eventPreUpdate"));
        // String.equals compares exactly, so even a whitespace-only difference between the pending
        // and current parent clears req_key.
        if (!getString("oud_parent_oiu_key").equals(getCurrentString("oud_parent_oiu_key")))
            setNull("req_key", true);
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOUD/eventPreUpdate"));
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOUD/eventPostUpdate"));
        // The same parent comparison decides whether the launch check runs after the update.
        if (!getString("oud_parent_oiu_key").equals(getCurrentString("oud_parent_oiu_key")))
            try
            {
                // The oiu row is joined to ost to read the status name of this link's oiu_key.
                String query = (new StringBuffer()).append("select oiu.oiu_key, ost.ost_status, oiu.oiu_rowver from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu_key=").append(getSqlText("oiu_key")).toString();
                tcDataSet instanceData = new tcDataSet();
                instanceData.setQuery(getDataBase(), query);
                instanceData.executeQuery();
                // A waiting instance may now be able to start its process
                if (instanceData.getString("ost_status").equalsIgnoreCase("Waiting"))
                    (new tcOIU(this, instanceData.getString("oiu_key"), instanceData.getByteArray("oiu_rowver"))).handleLaunchProcess();
            }
            catch(Exception exception)
            {
                logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOUD/eventPostUpdate", exception.getMessage()), exception);
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in Event Post update of the OUD object, contact system administrator."
                }, new String[0], exception);
            }
        // Runs whether or not the launch check failed, because its exceptions are caught above.
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOUD/eventPostUpdate"));
    }

    protected void eventPostDelete()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOUD/eventPostDelete"));
        try
        {
            // After a delete the launch check runs unconditionally, with no parent comparison.
            String query = (new StringBuffer()).append("select oiu.oiu_key, ost.ost_status, oiu.oiu_rowver from oiu oiu, ost ost where oiu.ost_key=ost.ost_key and oiu_key=").append(getSqlText("oiu_key")).toString();
            tcDataSet instanceData = new tcDataSet();
            instanceData.setQuery(getDataBase(), query);
            instanceData.executeQuery();
            if (instanceData.getString("ost_status").equalsIgnoreCase("Waiting"))
                (new tcOIU(this, instanceData.getString("oiu_key"), instanceData.getByteArray("oiu_rowver"))).handleLaunchProcess();
        }
        catch(Exception exception)
        {
            logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOUD/eventPostDelete", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Event Post delete of the OUD object, contact system administrator."
            }, new String[0], exception);
        }
        // Superclass post-delete handling follows the launch check even when that check reported
        // an error.
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOUD/eventPostDelete"));
    }

    private static Logger logger;

    static 
    {
        logger = Logger.getLogger("Xellerate.Server");
    }
}

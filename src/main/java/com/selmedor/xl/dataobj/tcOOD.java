/*
 * Binds the inherited link data object to the ood table, keyed by an instance key and an object
 * key, and adds update and delete hooks. Before an update, a change in ood_parent_oio_key clears
 * req_key. After such an update, and after every delete, it reads the status of the oio row named
 * by this record's oio_key and, when that status is Waiting, hands the row to tcOIO to launch its
 * process. Query failures are logged and passed to handleError.
 */
package com.selmedor.xl.dataobj;

import com.selmedor.util.logging.Logger;
import com.selmedor.xl.orb.dataobj._tcOODIntfOperations;
import com.selmedor.xl.server.tcOrbServerObject;
import com.selmedor.xl.util.logging.LoggerMessages;

public class tcOOD extends tcLinkDataObj
    implements _tcOODIntfOperations
{
    private static Logger logger = Logger.getLogger("Xellerate.Server");

    public tcOOD()
    {
        isTableName = "ood";
    }

    protected tcOOD(tcOrbServerObject serverObject)
    {
        super(serverObject);
        isTableName = "ood";
    }

    public tcOOD(tcOrbServerObject serverObject, String instanceKey, String objectKey, byte rowVersion[])
    {
        super(serverObject);
        isTableName = "ood";
        // Order matches names(): instance key (oio_key) first, then object key (obj_key).
        initialize(new String[] {
            instanceKey, objectKey
        }, rowVersion);
    }

    protected void names()
    {
        isKeyNames = new String[2];
        isKeyNames[0] = "oio_key";
        isKeyNames[1] = "obj_key";
    }

    protected void eventPreUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOOD/eventPreUpdate"));
        // A changed parent instance invalidates the request reference
        if(!getString("ood_parent_oio_key").equals(getCurrentString("ood_parent_oio_key")))
            setNull("req_key", true);
        // The parent hook runs after req_key has been cleared, so it sees the cleared value.
        super.eventPreUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOOD/eventPreUpdate"));
    }

    protected void eventPostUpdate()
    {
        logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOOD/eventPostUpdate"));
        // Uses the same getString versus getCurrentString test on ood_parent_oio_key as
        // eventPreUpdate; the oio status is looked up only when the two differ.
        if(!getString("ood_parent_oio_key").equals(getCurrentString("ood_parent_oio_key")))
            try
            {
                // Joins oio to ost to fetch the status text, plus the key and row version that the
                // tcOIO constructor takes.
                String query = (new StringBuffer())
                	.append("select oio.oio_key, ost.ost_status, oio.oio_rowver from oio ")
                	.append("oio, ost ost where oio.ost_key=ost.ost_key AND oio_key=")
                	.append(getSqlText("oio_key")).toString();
                tcDataSet dataSet = new tcDataSet();
                dataSet.setQuery(getDataBase(), query);
                dataSet.executeQuery();
                // The match ignores case, so Waiting, WAITING and waiting all start the process;
                // any other status leaves the oio row alone.
                if(dataSet.getString("ost_status").equalsIgnoreCase("Waiting"))
                    (new tcOIO(this, dataSet.getString("oio_key"), dataSet.getByteArray("oio_rowver"))).handleLaunchProcess();
            }
            catch(Exception exception)
            {
            	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOOD/eventPostUpdate", exception.getMessage()), exception);
                // Errors are reported rather than rethrown, so super.eventPostUpdate() below still
                // runs.
                handleError("DOBJ.GEN_ERROR", new String[] {
                    "Error occurred in Event Post update of the OOD object, contact system administrator."
                }, new String[0], exception);
            }
        super.eventPostUpdate();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOOD/eventPostUpdate"));
    }

    protected void eventPostDelete()
    {
    	logger.debug(LoggerMessages.getMessage("EnteredMethodDebug", "tcOOD/eventPostDelete"));
        try
        {
            // Same lookup as in eventPostUpdate, but with no condition: every delete rechecks
            // whether the oio instance is waiting to launch.
            String query = (new StringBuffer())
            	.append("select oio.oio_key, ost.ost_status, oio.oio_rowver from oio ")
            	.append("oio, ost ost where oio.ost_key=ost.ost_key AND oio_key=").append(getSqlText("oio_key")).toString();
            tcDataSet dataSet = new tcDataSet();
            dataSet.setQuery(getDataBase(), query);
            dataSet.executeQuery();
            if(dataSet.getString("ost_status").equalsIgnoreCase("Waiting"))
                (new tcOIO(this, dataSet.getString("oio_key"), dataSet.getByteArray("oio_rowver"))).handleLaunchProcess();
        }
        catch(Exception exception)
        {
        	logger.error(LoggerMessages.getMessage("ErrorMethodDebug", "tcOOD/eventPostDelete", exception.getMessage()), exception);
            handleError("DOBJ.GEN_ERROR", new String[] {
                "Error occurred in Event Post delete of the OOD object, contact system administrator."
            }, new String[0], exception);
        }
        super.eventPostDelete();
        logger.debug(LoggerMessages.getMessage("LeftMethodDebug", "tcOOD/eventPostDelete"));
    }
}
